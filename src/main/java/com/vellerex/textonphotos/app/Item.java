/*
 * ITEMS is a fixed array of three entries, each pairing an id with a drawable resource. The image
 * is read directly, and the id is read through getId.
 */
package com.vellerex.textonphotos.app;

/** Sticker set 1: the grid of MainActivity's logogrid. */
public class Item {
    public static final Item[] ITEMS = {
            new Item(1, R.drawable.st1_1),
            new Item(2, R.drawable.st1_2),
            new Item(3, R.drawable.st1_3),
    };
    private final int id;
    public final int image;

    Item(int id, int image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }
}
