package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Stand-in for Iconify's Typicons icons (that module is not served): the icons the app calls, drawn
 * from a copy of a font this machine has (DejaVu Sans Mono).
 */
public enum TypiconsIcons implements Icon {
    typcn_folder_add('\u229e');

    private final char character;

    TypiconsIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
