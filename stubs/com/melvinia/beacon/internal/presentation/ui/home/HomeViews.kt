// Stand-in for the help-desk SDK's home pages (com.melvinia.beacon.internal.presentation.ui.home.AnswersView, AskChooserView): each holds the project's layout for it (AnswersBinding, AskChooserBinding); HomeActivity fills them.
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ui.binding.AnswersBinding
import ui.binding.AskChooserBinding

class AnswersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = AnswersBinding.inflate(LayoutInflater.from(context), this, true)
}

class AskChooserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = AskChooserBinding.inflate(LayoutInflater.from(context), this, true)
}
