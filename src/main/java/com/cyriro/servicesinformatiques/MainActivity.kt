package com.cyriro.servicesinformatiques

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the activity is initialised before content is set.
        super.onCreate(savedInstanceState)
        setContent {
        }
    }
}
