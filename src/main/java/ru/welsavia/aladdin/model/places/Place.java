package ru.welsavia.aladdin.model.places;

/**
 * One autocomplete suggestion: the text shown in the list and the place id that resolves it.
 */
public class Place {

    private final String name;
    private final String id;

    /**
     * Both values are fixed at construction. Neither is checked for null.
     */
    public Place(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
