/*
 * ITEMS is a fixed three-entry table of ids and drawable resources. The image is a public field,
 * and the id is reached through getId.
 */
package com.vellerex.textonphotos.app;

/** Sticker set 3: the grid of MainActivity's logogrid3. */
public class Item3 {
    public static final Item3[] ITEMS = {
            new Item3(1, R.drawable.st3_1),
            new Item3(2, R.drawable.st3_2),
            new Item3(3, R.drawable.st3_3),
    };
    private final int id;
    public final int image;

    Item3(int id, int image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }
}
