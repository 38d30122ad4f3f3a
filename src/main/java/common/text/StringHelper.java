package common.text;

/**
 * Builds log and message texts.
 */
public class StringHelper {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
