package com.pribelia.lite.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/**
 * A round drawable filled with one colour, with a white text drawn in its centre (a text avatar).
 */
class TextDrawable private constructor(private val text: String, color: Int) : ShapeDrawable(OvalShape()) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    init {
        paint.color = color
    }

    /** Draws the circle, then the text at half the drawable's smaller side. */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        textPaint.textSize = minOf(bounds.width(), bounds.height()) / 2f
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint)
    }

    /** Builds text drawables. */
    class Builder {
        /** A round drawable of [color] showing [text]. */
        fun buildRound(text: String, color: Int): Drawable = TextDrawable(text, color)
    }

    companion object {
        fun builder() = Builder()
    }
}
