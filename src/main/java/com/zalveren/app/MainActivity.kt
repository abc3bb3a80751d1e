package com.zalveren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zalveren.app.ui.navigation.NavGraph
import com.zalveren.app.ui.theme.ZalverenTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as ZalverenApp).component
        setContent {
            ZalverenTheme {
                NavGraph(viewModelFactory = component.viewModelFactory)
            }
        }
    }
}
