package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Stand-in for Iconify's Entypo icons (that module is not served): the icons the app calls, drawn
 * from a copy of a font this machine has (DejaVu Sans Mono).
 */
public enum EntypoIcons implements Icon {
    entypo_images('\u25a3');

    private final char character;

    EntypoIcons(char character) {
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
