/*
 * A single ListView is built in code and set as the content. The row position picks both the style
 * that colours the row and the name saved on a tap, so both rely on the order of
 * chooser_theme_names. Results go back through setResult before finish, so the caller sees
 * EXTRA_THEME.
 */
package ab.androidcommons.ui.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.screenshot.R;

import unnamed.Prefs;
import unnamed.ThemeColors;

/**
 * The theme chooser: lists the app's colour themes, each row in its theme's colour. A tap saves
 * the choice and returns RESULT_OK with the theme's name in EXTRA_THEME.
 */
public class SelectThemeActivity extends BaseActivity {
    public static final String EXTRA_THEME = "EXTRA_THEME";

    @Override
    protected String getScreenName() {
        return "Select Theme";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the click listener can index the same array the adapter shows.
        final String[] names = getResources().getStringArray(R.array.chooser_theme_names);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Reads colorPrimary from the row's own theme style, not this screen's theme, so
                // each row previews its theme; gray is used when the style lacks the attribute.
                TypedArray colors = obtainStyledAttributes(ThemeColors.getThemeStyle(getContext(), position),
                        new int[]{R.attr.colorPrimary});
                row.setBackgroundColor(colors.getColor(0, Color.GRAY));
                // Each getView call obtains its own TypedArray, so it is recycled here before the
                // row is returned.
                colors.recycle();
                // White text stays readable on any primary colour background.
                row.setTextColor(Color.WHITE);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The theme's name is stored, not its position, so the saved value is the same
                // string the caller receives.
                new Prefs(SelectThemeActivity.this).putString(ThemeColors.PREF_THEME, names[position]);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_THEME, names[position]));
                finish();
            }
        });
        // Set after super.onCreate, so the list inflates in the theme that was already applied.
        setContentView(list);
    }
}
