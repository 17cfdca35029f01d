/*
 * Callback interface with separate success and failure notifications, neither of which carries any
 * data.
 */
package unnamed;

public interface BookmarkListener {

	void onSuccess();

	void onFailure();
}
