package net.welvetec.mixin.widget.spinner;

/**
 * One row of the gift count list: its title and the count it stands for.
 */
public class ItemSpinner {
    private String title;
    private int num;

    public ItemSpinner(String title, int num) {
        this.title = title;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }
}
