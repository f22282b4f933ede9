package net.welvetec.mixin.widget.span;

/**
 * A user named with @ in a text: account id (as a string) and nickname.
 */
public class Person {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
