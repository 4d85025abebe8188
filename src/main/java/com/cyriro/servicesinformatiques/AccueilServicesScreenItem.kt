/*
 * Builds the home-screen hero card as one item of a lazy list: a round logo, a tagline pill, the
 * name line, a description, three trust pills, a contact button, and a row with a contact-card
 * export button and a reviews button. The caller's onGoContact and onGoAvis callbacks handle
 * navigation. The export button runs vcfClickHandler, which writes a vCard file and puts a status
 * text into the shared vcfMessage state. The card reads vcfMessage.value while composing, so
 * setting it from the click recomposes the card and shows the message under the buttons.
 */
package com.cyriro.servicesinformatiques

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File

/**
 * The LazyItemScope receiver limits this to lazy list content. The caller owns vcfMessage, so the
 * status text lasts only as long as that state does, and a null value shows no message line.
 */
@Composable
fun LazyItemScope.AccueilServicesScreenItem(
    palette: SitePalette,
    onGoContact: () -> Unit,
    onGoAvis: () -> Unit,
    context: Context,
    vcfMessage: MutableState<String?>,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = palette.bgCard),
        border = BorderStroke(1.dp, palette.border),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 999.dp corner radius is more than half of the 72.dp size, so the corners are
            // clamped and the badge becomes a full circle.
            Surface(modifier = Modifier.size(72.dp), shape = RoundedCornerShape(999.dp), color = palette.primary) {
                LogoBadgeContent(palette)
            }
            Spacer(Modifier.height(12.dp))
            // The same oversized radius on a full-width surface gives a pill with half-circle ends
            // instead of a circle.
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = palette.accentSoft,
                modifier = Modifier.fillMaxWidth(),
            ) {
                AccentSurfaceContent(palette)
            }
            Spacer(Modifier.height(12.dp))
            Text(
                ">_ Marc Lefort",
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                color = palette.primary,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "Assistance informatique, montage PC sur mesure et cours particuliers à domicile.",
                color = palette.textMuted,
                fontSize = 15.sp,
                lineHeight = 22.sp,
            )
            Spacer(Modifier.height(14.dp))
            // Start alignment overrides the parent's centring, so the pills in this column begin
            // at its left edge.
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                FullWidthTrustPill("🎓 Licence d'Informatique", palette.bgPill, palette.textMain)
                FullWidthTrustPill("🤝 Pédagogie bienveillante", palette.bgPill, palette.textMain)
                // This pill uses the palette's success pair instead of the neutral pill colours
                // the first two use.
                FullWidthTrustPill("✓ Agréé CESU (-50 % crédit d'impôt)", palette.successBg, palette.success)
            }
            Spacer(Modifier.height(18.dp))
            // The content colour depends on palette.isDark: a fixed dark colour on the dark
            // palette and white otherwise. This is the same choice as the logo text, since both
            // sit on palette.primary.
            Button(
                onClick = onGoContact,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = palette.primary,
                    contentColor = if (palette.isDark) Color(0xFF0F172A) else Color.White,
                ),
            ) {
                Text("Me contacter")
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // vcfClickHandler is called during composition and only returns the click lambda,
                // so no file is written until the button is pressed. Both outlined buttons use
                // weight(1f), so they split the row evenly after the 10.dp gap.
                OutlinedButton(
                    onClick = vcfClickHandler(context, vcfMessage),
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.5.dp, palette.border),
                ) {
                    ExportVcfButtonContent(palette)
                }
                OutlinedButton(
                    onClick = onGoAvis,
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.5.dp, palette.border),
                ) {
                    AvisButtonContent(palette)
                }
            }
            // Result of the contact card export, shown only once set
            vcfMessage.value?.let { msg ->
                Spacer(Modifier.height(10.dp))
                Text(msg, color = palette.success, fontSize = 13.sp)
            }
        }
    }
}

/** Terminal prompt drawn in the round logo, dark on the dark palette and white otherwise. */
@Composable
private fun LogoBadgeContent(palette: SitePalette) {
    Box(contentAlignment = Alignment.Center) {
        Text(">_", color = if (palette.isDark) Color(0xFF0F172A) else Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
    }
}

/** Tagline of the accent pill. */
@Composable
private fun AccentSurfaceContent(palette: SitePalette) {
    Text(
        text = "Dépannage, réparation et cours à domicile",
        color = palette.accent,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
    )
}

/**
 * Label of the export button, tinted with palette.primary like the reviews label below.
 */
@Composable
private fun ExportVcfButtonContent(palette: SitePalette) {
    Text("📇 Fiche contact", color = palette.primary)
}

@Composable
private fun AvisButtonContent(palette: SitePalette) {
    Text("⭐ Avis", color = palette.primary)
}

/**
 * Saves what the card shows as a vCard in the app's own files folder (no permission needed) and
 * puts where it went, or what failed, in vcfMessage.
 */
internal fun vcfClickHandler(context: Context, vcfMessage: MutableState<String?>): () -> Unit = {
    vcfMessage.value = runCatching {
        // vCard text values escape their commas.
        val esc = { v: String -> v.replace(",", "\\,") }
        // getExternalFilesDir(null) can return null when external storage is unavailable, so the
        // internal files directory is used instead. The fixed file name means each export
        // overwrites the previous file.
        val file = File(context.getExternalFilesDir(null) ?: context.filesDir, "marc-lefort.vcf")
        // writeText defaults to UTF-8, so the accented letters are kept. The lines are joined with
        // CRLF and the last one gets a trailing CRLF as well. esc turns "Dépannage, réparation et
        // cours" into "Dépannage\, réparation\, et cours". Any exception thrown here is caught by
        // runCatching and becomes the warning text with its message, which shows as null if the
        // exception has none.
        file.writeText(
            listOf(
                "BEGIN:VCARD",
                "VERSION:3.0",
                "N:Lefort;Marc;;;",
                "FN:Marc Lefort",
                "TITLE:" + esc("Dépannage, réparation et cours à domicile"),
                "NOTE:" + esc("Assistance informatique, montage PC sur mesure et cours particuliers à domicile."),
                "END:VCARD",
            ).joinToString("\r\n", postfix = "\r\n")
        )
        "✅ Fiche contact enregistrée : ${file.absolutePath}"
    }.getOrElse { "⚠️ Export impossible (${it.message})" }
}
