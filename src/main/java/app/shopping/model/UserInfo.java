/*
 * Holds a user's gender code and name as filled in from a user-info response.
 */
package app.shopping.model;

public class UserInfo {
    public int gender;
    public String name;
}
