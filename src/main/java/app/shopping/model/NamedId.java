/*
 * Pairs an integer id with a title.
 */
package app.shopping.model;

public class NamedId {

    public int id;
    public String title;

    public NamedId(int id, String title, Object extra) {
        this.id = id;
        this.title = title;
    }
}
