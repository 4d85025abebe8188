/*
 * Defines the catalogue of services, with each entry bundling its labels, prices, description,
 * bullet points, tax-credit note and prefilled message as plain text. The selectLabel string acts
 * as the join key with reviews: the home screen counts reviews, and the reviews screen filters
 * them, by exact equality between AvisClient.service and this label. The id string is what the
 * reviews filter stores and looks an entry up by. Declaration order sets the order of the
 * home-screen tiles, the contact dropdown and the review filter tiles.
 */
package com.cyriro.servicesinformatiques

/**
 * Entries must keep distinct ids, because the reviews filter takes the first entry whose id
 * matches, and no id may be "all", which that screen uses to mean no filter. Renaming a
 * selectLabel orphans reviews that already carry the old text, so they stop being counted and
 * filtered under this service. A selectLabel equal to the contact screen's extra "Autre demande /
 * Renseignement" option would give the dropdown two items with the same stored label.
 */
enum class ServiceKey(
    val id: String,
    val emoji: String,
    /** Titre du service. */
    val tabTitle: String,
    /** Libellé court (filtre). */
    val shortFilter: String,
    /** Libellé complet du service. */
    val selectLabel: String,
    /** Tarif principal. */
    val priceMain: String,
    /** Ligne secondaire du tarif (crédit d'impôt CESU, ...). */
    val priceSub: String,
    /** Court descriptif du service. */
    val description: String,
    /** Points forts / prestations. */
    val points: List<String>,
    /** Rappel CESU (précédé de 💡). */
    val cesuNote: String,
    /** Message pré-rempli pour une demande concernant ce service. */
    val defaultMessage: String
) {
    /**
     * Default entry: the home highlight, the contact draft label and the review form's service all
     * start here, and the first seed review uses its label. Its shortFilter is the full label, so
     * its filter tile, which shares a row with "all", is the one most likely to be ellipsized.
     */
    REPARATION(
        id = "reparation",
        emoji = "🛠️",
        tabTitle = "Réparation & Diagnostic PC",
        shortFilter = "Réparation & Diagnostic PC",
        selectLabel = "Réparation & Diagnostic PC",
        priceMain = "25 € / heure",
        priceSub = "Soit 12,50 €/h après crédit d'impôt CESU",
        description = "Votre ordinateur est lent, chauffe, ne démarre plus ou affiche des erreurs ? " +
                "J'interviens à votre domicile pour identifier précisément l'origine de la panne " +
                "(matérielle ou logicielle) et remettre votre machine en état.",
        points = listOf(
            "Diagnostic complet (2h de recherche de panne et tests : 50 €)",
            "Nettoyage système, suppression de virus et optimisation Windows",
            "Remplacement de composants défectueux (1h de main-d'œuvre : 25 €, pièce à votre charge)",
            "Nettoyage poussière interne et remplacement de pâte thermique"
        ),
        cesuNote = "💡 Tarif transparent : 50 € pour le diagnostic complet (2h) + 25 € (1h) pour " +
                "l'installation de la pièce de remplacement. Avec le CESU, l'État vous rembourse " +
                "50 % de la main-d'œuvre.",
        defaultMessage = "Bonjour Julien, j'aimerais prendre rendez-vous pour un diagnostic/une " +
                "réparation sur mon ordinateur. Voici le problème rencontré : "
    ),
    /**
     * Prices are free text, not numbers, so no code derives one from another. The CESU halving,
     * 125 € to 62,50 € and 50 € to 25 €, is written out by hand in priceSub, points and cesuNote,
     * so a price change must be made in each of them.
     */
    MONTAGE(
        id = "montage",
        emoji = "🖥️",
        tabTitle = "Montage PC & Devis sur mesure",
        shortFilter = "Montage PC",
        selectLabel = "Montage PC & Devis sur mesure",
        priceMain = "125 € (Montage + Devis)",
        priceSub = "Soit 62,50 € après crédit d'impôt CESU • Devis seul : 50 €",
        description = "Vous souhaitez un PC fixe performant pour le jeu, la bureautique ou le " +
                "montage vidéo sans payer le prix fort des grandes enseignes ? Je vous " +
                "accompagne de la sélection des pièces jusqu'à l'installation complète chez vous.",
        points = listOf(
            "Forfait complet (Montage + Devis) : 125 € (62,50 € après crédit d'impôt CESU)",
            "Devis seul : 50 € — avec -50 % sur le devis (soit 25 €) si le montage est fait par mes soins",
            "Assemblage complet à domicile, gestion soignée des câbles (cable management)",
            "Installation de Windows, mise à jour du BIOS, pilotes et tests de stabilité"
        ),
        cesuNote = "💡 Forfait Montage + Devis à 125 € (62,50 € après CESU, hors achat des " +
                "composants). Devis seul à 50 €, réduit de 50 % si vous me confiez le montage.",
        defaultMessage = "Bonjour Julien, je souhaite obtenir un devis / faire monter un PC sur " +
                "mesure. Mon budget est d'environ ... € pour une utilisation ..."
    ),
    /**
     * The label contains an em dash rather than a hyphen. Reviews from the site must use exactly
     * that character to count for this service. The second seed review takes this label directly,
     * so it always matches.
     */
    MATHS(
        id = "maths",
        emoji = "📐",
        tabTitle = "Cours de Mathématiques",
        shortFilter = "Mathématiques",
        selectLabel = "Cours particuliers — Mathématiques",
        priceMain = "25 € / heure",
        priceSub = "Soit 12,50 €/h après crédit d'impôt CESU",
        description = "Soutien scolaire personnalisé du collège jusqu'à la Terminale. Mon objectif " +
                "n'est pas de faire apprendre des formules par cœur, mais de faire comprendre " +
                "la logique mathématique pour redonner confiance à l'élève.",
        points = listOf(
            "Tous niveaux jusqu'au Lycée (Collège, Seconde, Première, Terminale)",
            "Reprise des bases, aide aux devoirs et préparation aux contrôles / Brevet / Bac",
            "Création de fiches méthodes claires et exercices d'entraînement ciblés",
            "Suivi régulier ou stages intensifs pendant les vacances scolaires"
        ),
        cesuNote = "💡 Grâce au paiement par CESU à domicile, une heure de cours particulier vous " +
                "revient à 12,50 € net après crédit d'impôt (sans frais d'agence).",
        defaultMessage = "Bonjour Julien, je recherche des cours particuliers de mathématiques " +
                "pour un élève en classe de ... à ..."
    ),
    /**
     * Its cesuNote repeats the MATHS text word for word, but the two are separate strings, so
     * editing one leaves the other unchanged.
     */
    PHYSIQUE(
        id = "physique",
        emoji = "⚗️",
        tabTitle = "Cours de Physique-Chimie",
        shortFilter = "Physique-Chimie",
        selectLabel = "Cours particuliers — Physique-Chimie",
        priceMain = "25 € / heure",
        priceSub = "Soit 12,50 €/h après crédit d'impôt CESU",
        description = "Accompagnement personnalisé en Physique-Chimie du collège jusqu'en Première " +
                "(tronc commun et spécialité). J'aide l'élève à relier les phénomènes concrets " +
                "aux formules et à maîtriser la méthodologie des exercices.",
        points = listOf(
            "Niveaux Collège, Seconde et Première",
            "Compréhension des lois physiques, réactions chimiques, calculs et conversions",
            "Aide aux devoirs, préparation aux contrôles et au Brevet des collèges",
            "Fiches de synthèse claires et entraînement progressif sur des exercices types"
        ),
        cesuNote = "💡 Grâce au paiement par CESU à domicile, une heure de cours particulier vous " +
                "revient à 12,50 € net après crédit d'impôt (sans frais d'agence).",
        defaultMessage = "Bonjour Julien, je recherche des cours particuliers de physique-chimie " +
                "pour un élève en classe de ... à ..."
    ),
    /**
     * Counting the "all" entry, this gives 1 + 6 = 7 filter tiles, laid out two per row as [all,
     * REPARATION], [MONTAGE, MATHS], [PHYSIQUE, INFO], [SENIORS].
     */
    INFO(
        id = "info",
        emoji = "💻",
        tabTitle = "Cours d'Informatique",
        shortFilter = "Informatique",
        selectLabel = "Cours particuliers — Informatique",
        priceMain = "25 € / heure",
        priceSub = "Soit 12,50 €/h après crédit d'impôt CESU",
        description = "Diplômé d'une Licence d'Informatique, j'accompagne les collégiens, lycéens " +
                "(spécialité NSI) et étudiants (Licence 1 / Licence 2) dans la maîtrise de la " +
                "programmation et des concepts informatiques.",
        points = listOf(
            "Initiation au code et logique algorithmique (Collège / Lycée — Spécialité NSI)",
            "Programmation : Python, C, OCaml, Java",
            "Environnement Linux, ligne de commande et architecture des ordinateurs",
            "Aide aux projets universitaires et préparation aux examens (Fac L1/L2)"
        ),
        cesuNote = "💡 Cours à domicile éligibles au crédit d'impôt de 50 % via le CESU " +
                "(12,50 €/h coût réel).",
        defaultMessage = "Bonjour Julien, je suis intéressé(e) par des cours d'informatique " +
                "(niveau : ..., langage/sujet : ...)."
    ),
    /**
     * Last entry, so in that seven-tile layout it sits alone in the final row and its weighted
     * tile spans the full width. In the contact dropdown it is followed only by the extra
     * general-enquiry option. The semicolon after it is required before the enum's member
     * function.
     */
    SENIORS(
        id = "seniors",
        emoji = "👵",
        tabTitle = "Informatique Seniors",
        shortFilter = "Seniors",
        selectLabel = "Accompagnement Informatique Seniors",
        priceMain = "25 € / heure",
        priceSub = "Soit 12,50 €/h après crédit d'impôt CESU",
        description = "Apprenez à utiliser votre ordinateur, votre tablette ou votre smartphone " +
                "sereinement, à votre rythme et sans jargon technique. Des séances individuelles " +
                "à votre domicile sur votre propre matériel.",
        points = listOf(
            "Prise en main : souris, clavier, classement des photos et des dossiers",
            "Communiquer avec ses proches : e-mails, WhatsApp, appels vidéo",
            "Sécurité Internet : reconnaître les faux e-mails, SMS frauduleux et arnaques",
            "Aide aux démarches en ligne : Impôts, Ameli, Doctolib, banque"
        ),
        cesuNote = "💡 Un accompagnement patient et rassurant chez vous pour 12,50 €/h après " +
                "crédit d'impôt CESU.",
        defaultMessage = "Bonjour Julien, j'aimerais mettre en place des séances d'initiation " +
                "informatique à domicile pour ..."
    );

    /** Emoji suivi du libellé complet. */
    fun emojiLabel(): String = "$emoji $selectLabel"
}
