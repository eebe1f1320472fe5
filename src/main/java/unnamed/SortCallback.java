package unnamed;

/**
 * A listener for sortings which only handles the result
 * from the {@link SortDialog} and does not handle anything UI
 * related
 *
 */
public interface SortCallback {

    /**
     * Called with the chosen technique just before the dialog is dismissed.
     */
    void onSortSelected(SortingTechnique technique);

}
