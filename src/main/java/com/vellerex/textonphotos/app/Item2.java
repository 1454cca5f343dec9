/*
 * ITEMS holds three fixed entries, each pairing an id with a drawable resource. Callers read the
 * image field directly and the id through getId.
 */
package com.vellerex.textonphotos.app;

/** Sticker set 2: the grid of MainActivity's logogrid2. */
public class Item2 {
    public static final Item2[] ITEMS = {
            new Item2(1, R.drawable.st2_1),
            new Item2(2, R.drawable.st2_2),
            new Item2(3, R.drawable.st2_3),
    };
    private final int id;
    public final int image;

    Item2(int id, int image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }
}
