// Small working replacement for the emojicon library's Emojicon: one emoji's text.
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(int codePoint) {
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public String toString() {
        return emoji;
    }
}
