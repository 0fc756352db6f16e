package com.bridefen.android.reader.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.model.NameValue;
import com.bridefen.android.screen.phone.launch.R;

/**
 * Builds one row of equal-width, 35 high buttons from the item's sub-items along the bottom of the
 * page (bookWidth by bookHeight), placed and scaled as the page is.
 */
public class MenuButtonsBuilder {
    Reader reader;
	public void addMenuButtons(Context context, AbsoluteLayout base,
			ItemData item) {
        // reader stays null outside a Reader, and then the buttons do nothing when tapped.
        if ((context instanceof Reader)) {
            reader = ((Reader) context);
        }
		int count = item.getSubItems().size();

		if (count == 0)
			return;

		// Integer division of the page width, for example 480 / 3 = 160 per button. Any remainder
		// is left empty at the right.
		int width = item.getBookWidth() / count;
		for (int n = 0; n < count; n++) {
			Button button = new Button(context);
			button.setBackgroundResource(R.drawable.menu_button);
			button.setTextColor(Color.BLACK);
			String text = ((NameValue) item.getSubItems().get(n)).getValue();
			// Searches for the two characters backslash and n, not a newline. Only the text before
			// them is shown.
			int p = text.indexOf("\\n");
			if (p == -1) {
				button.setText(text);
			} else {
				button.setText(text.substring(0, p));
			}
			// The sub-item's name is the page name the button jumps to.
			button.setTag(((NameValue) item.getSubItems().get(n)).getName());
			button.setOnClickListener(new MenuButtonListener(this, button));
			AbsoluteLayout.LayoutParams lp = ViewItem.createLayoutParams(
					item, width * n, item.getBookHeight() - 35, width, 35);
			base.addView(button, lp);
		}
	}
}
