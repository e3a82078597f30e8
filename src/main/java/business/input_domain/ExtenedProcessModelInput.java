/*
 * Holds the parameters for extending an existing process model: the user's original counts, how
 * many edges and cycles to add, an ExtendedProcessModelGenerator.Option, and four counts prefixed
 * ug. Every field except the original input can be changed through setters, and nothing is checked
 * here.
 */
package business.input_domain;

import business.generator.ExtendedProcessModelGenerator;

public class ExtenedProcessModelInput {
    private final UserExtendedProcessModelInput userExtendedProcessModelInput;
    private int newEdgesCount;
    private int newCyclesCount;

    private int ugNodesCount;
    private int ugEdgesCount;
    private int ugEndsCount;
    private int ugCyclesCount;
    private ExtendedProcessModelGenerator.Option option;

    public ExtenedProcessModelInput(UserExtendedProcessModelInput userExtendedProcessModelInput, int newEdgesCount, int newCyclesCount, ExtendedProcessModelGenerator.Option option) {
        this.userExtendedProcessModelInput = userExtendedProcessModelInput;
        this.newEdgesCount = newEdgesCount;
        this.newCyclesCount = newCyclesCount;
        this.option = option;
    }

    /**
     * The ug counts are set only by this constructor; the shorter one leaves all four at 0, and
     * the getters return that 0 as is.
     */
    public ExtenedProcessModelInput(UserExtendedProcessModelInput userExtendedProcessModelInput, int newEdgesCount, int newCyclesCount, int ugNodesCount, int ugEdgesCount, int ugEndsCount, int ugCyclesCount, ExtendedProcessModelGenerator.Option option) {
        this(userExtendedProcessModelInput, newEdgesCount, newCyclesCount, option);
        this.ugNodesCount = ugNodesCount;
        this.ugEdgesCount = ugEdgesCount;
        this.ugEndsCount = ugEndsCount;
        this.ugCyclesCount = ugCyclesCount;
    }

    /**
     * Returns the UserExtendedProcessModelInput passed to the constructor. The field is final, so
     * there is no setter, but the object it refers to has setters of its own.
     */
    public UserExtendedProcessModelInput getOriginalRgInput() {
        return userExtendedProcessModelInput;
    }

    public int getNewEdgesCount() {
        return newEdgesCount;
    }

    public void setNewEdgesCount(int newEdgesCount) {
        this.newEdgesCount = newEdgesCount;
    }

    public int getNewCyclesCount() {
        return newCyclesCount;
    }

    public void setNewCyclesCount(int newCyclesCount) {
        this.newCyclesCount = newCyclesCount;
    }

    public int getUgNodesCount() {
        return ugNodesCount;
    }

    public void setUgNodesCount(int ugNodesCount) {
        this.ugNodesCount = ugNodesCount;
    }

    public int getUgEdgesCount() {
        return ugEdgesCount;
    }

    public void setUgEdgesCount(int ugEdgesCount) {
        this.ugEdgesCount = ugEdgesCount;
    }

    public int getUgEndsCount() {
        return ugEndsCount;
    }

    public void setUgEndsCount(int ugEndsCount) {
        this.ugEndsCount = ugEndsCount;
    }

    public int getUgCyclesCount() {
        return ugCyclesCount;
    }

    public void setUgCyclesCount(int ugCyclesCount) {
        this.ugCyclesCount = ugCyclesCount;
    }

    public ExtendedProcessModelGenerator.Option getOption() {
        return option;
    }

    public void setOption(ExtendedProcessModelGenerator.Option option) {
        this.option = option;
    }
}
