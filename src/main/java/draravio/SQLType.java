package draravio;

/**
 * Decoded by XMLDecoder, so it needs its no-argument constructor and setter.
 */
public class SQLType {

    private String name;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

}
