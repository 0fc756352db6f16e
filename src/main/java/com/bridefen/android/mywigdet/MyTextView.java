/*
 * A TextView that cuts its own text to a maximum line count, ending it with "..." at a word
 * boundary, and tells EllipsisListeners when truncation turns on or off. A text change or
 * setMaxLines marks the view dirty. The next onDraw measures the text with StaticLayout, shortens
 * it, and writes it back through setText while a flag keeps that write from replacing the saved
 * full text.
 */
package com.bridefen.android.mywigdet;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyTextView extends TextView {

	private final List<EllipsisListener> listeners = new ArrayList<EllipsisListener>();
	/**
	 * Null means no limit, so nothing is truncated until setMaxLines is called. It has no
	 * initializer, which would run after TextView's constructor has set an XML maxLines.
	 */
	private Integer maxLines;
	private boolean needsEllipsize;
	private String fullText;
	/**
	 * True only while ellipsize writes back its own shortened text, so that onTextChanged keeps
	 * fullText as the caller's text.
	 */
	private boolean settingText;
	private boolean truncated;
	private float lineSpacingMultiplier = 1.0F;
	private float lineSpacingExtra = 0.0F;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Layout buildLayout(String text) {
		// Measures at the current width less padding, so the result depends on the view having
		// been laid out; the spacing values mirror those last passed to setLineSpacing.
		return new StaticLayout(text,
				getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier,
				lineSpacingExtra, 
				false);
	}
	
	private void ellipsize() {
		final int maxLines = getMaxLines();
		String workingText = fullText;
		boolean changed = false;
		
		if (maxLines != -1) {
			Layout layout = buildLayout(workingText);
			if (layout.getLineCount() > maxLines) {
				// Keeps everything up to the end of the last allowed line, so with maxLines 2 the
				// cut falls at getLineEnd(1).
				workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				// drop trailing words until the text plus "..." fits
				while (buildLayout(workingText + "...").getLineCount() > maxLines) {
					
					int lastSpace = workingText.lastIndexOf(' ');
					System.out.println(lastSpace);
					// When no space is left the text cannot be shortened word by word, so the loop
					// stops and "..." is appended to what remains.
					if (lastSpace == -1) {
						break;
					}
					workingText = workingText.substring(0, lastSpace);
				}
				workingText = workingText + "...";
				changed = true;
			}
		}
		
		if (!workingText.equals(getText())) {
			settingText = true;
			try {
				setText(workingText);
			} finally {
				settingText = false;
			}
		}
		needsEllipsize = false;
		// Listeners are told only about transitions, not about every redraw.
		if (changed != truncated) {
			truncated = changed;
			for (EllipsisListener listener : listeners) {
				listener.onEllipsizeChanged(truncated);
			}
		}
	}
	public int getMaxLines() {
		
		return maxLines == null ? -1 : maxLines;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (needsEllipsize) {
			// The override below ignores setEllipsize, so the superclass is called directly to
			// clear its own ellipsizing.
			super.setEllipsize(null);
			ellipsize();
		}
		super.onDraw(canvas);
	}
	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		if (!settingText) {
			fullText = text.toString();
			needsEllipsize = true;
		}
	}
	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// ellipsizing is done by this view itself in onDraw
	}
	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
		
	}
	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		needsEllipsize = true;
	}
}
