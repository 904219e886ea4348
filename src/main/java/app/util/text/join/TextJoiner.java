/*
 * Concatenates two strings. A null argument comes out as the text "null".
 */
package app.util.text.join;

public class TextJoiner {

    /**
     * Joins the two texts in order, for example "2" and "h" give "2h".
     */
    public static String join(String first, String second) {
        return first + second;
    }
}
