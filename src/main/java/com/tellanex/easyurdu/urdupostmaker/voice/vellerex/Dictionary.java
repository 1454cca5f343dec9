package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The bundled word list (res/raw/dict_en_ur): one word a line, English in lower case, and Urdu. */
public class Dictionary {

    private static Dictionary sInstance;
    private final List<String> mWords = new ArrayList<String>();

    private Dictionary(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
                mWords.add(line);
            }
        }
    }

    /** Reads the list from the stream on the first call and closes the stream. */
    public static synchronized Dictionary getInstance(InputStream in) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, StandardCharsets.UTF_8))) {
            if (sInstance == null) {
                sInstance = new Dictionary(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sInstance;
    }

    /** The words that start with prefix, in list order, as a new list. */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<String>();
        for (String word : mWords) {
            if (word.startsWith(prefix)) {
                result.add(word);
            }
        }
        return result;
    }
}
