/*
 * Routes bookmark, history, recent-search, visited-site and credential calls to their stores
 * behind the BookmarkManager interface. Callers get one shared instance from getInstance, which is
 * created on the first call. Most methods pass straight through to a single store. getAllEntries
 * merges search results from two stores and drops duplicates. Credential deletion goes through the
 * application's ContentResolver rather than through a DAO.
 */
package unnamed;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Passes calls on to the four stores fetched once in the constructor. Credentials are not held
 * here: the AuthCredentialsDaoImpl singleton is fetched on each call.
 */
public class BrowserFacade implements BookmarkManager {
	public RecordDao tabRepository;
	public HistoryDao bookmarkStore;
	public RecentSearchStore settingsStore;
	public VisitedSiteStore cookieStore;
	public static BookmarkManager instance;

	public BrowserFacade() {
		// The four stores are fetched once here and kept for the facade's life; each field is
		// public and can be reassigned from outside.
		this.tabRepository = BookmarkManager2.getInstance();
		this.bookmarkStore = HistoryDaoImpl.getInstance();
		this.settingsStore = RecentSearchStore.getInstance();
		this.cookieStore = VisitedSiteService.getInstance();
	}

	public static BookmarkManager getInstance() {
		// The first call creates the instance under the lock, and later calls return that same
		// object. Because instance is public and static, assigning it elsewhere changes what is
		// returned.
		synchronized ("BROWSER_FACADE_LOCK") {
			if (instance == null) {
				instance = new BrowserFacade();
			}
		}
		return instance;
	}

	@Override
	public BookmarkEntry getBookmark(String id) {
		return this.bookmarkStore.getByUrl(id);
	}

	@Override
	public void saveReferer(String id, String value) {
		// The favicon URL (id) of page value is written to both the frequent sites and the history.
		this.cookieStore.store(id, value);
		this.bookmarkStore.updateFavicon(id, value);
	}

	@Override
	public List<BookmarkEntry> listBookmarks() {
		return this.bookmarkStore.getAll();
	}

	@Override
	public List<BookmarkEntity> getChildren(int type, boolean all,
			boolean isIncognito) {
		return this.tabRepository.listRecords(type, all, isIncognito);
	}

	@Override
	public BookmarkEntity getBookmarkById(int id) {
		return this.tabRepository.findById(id);
	}

	@Override
	public List<LinkItem> getAllEntries(String query) {
		// Name matches from tabRepository are added before search matches from bookmarkStore.
		List<BookmarkEntry> bookmarks = this.bookmarkStore.search(query);
		List<BookmarkEntity> items = this.tabRepository.findByName(query);
		List<LinkItem> links = new ArrayList<>();
		for (BookmarkEntity item : items) {
			links.add(new LinkItem(item.getDisplayTitle(), item.getUrl()));
		}

		for (BookmarkEntry bookmark : bookmarks) {
			links.add(new LinkItem(bookmark.getDisplayTitle(), bookmark
					.getUrl()));
		}

		// Which items count as duplicates depends on LinkItem's equals and hashCode. A HashSet
		// keeps no order, so the returned list is in no particular order.
		AbstractCollection<LinkItem> uniqueItems = new HashSet<>();
		uniqueItems.addAll(links);
		// The list is emptied and refilled rather than replaced, so the same list object is
		// returned.
		links.clear();
		links.addAll(uniqueItems);
		return links;
	}

	@Override
	public void resetSettings() {
		this.settingsStore.clear();
	}

	@Override
	public void clearHistory() {
		this.tabRepository.clearAll();
	}

	@Override
	public List<AuthCredentialsEntity> getCredentials(String host) {
		// The credentials DAO singleton is looked up on each call rather than held in a field.
		return AuthCredentialsDaoImpl.getInstance().listForHost(host);
	}

	@Override
	public void saveBookmarks(List<BookmarkEntry> bookmarks) {
		// The list goes to deleteEntries, so the given entries are removed from the history store,
		// not saved.
		this.bookmarkStore.deleteEntries(bookmarks);
	}

	@Override
	public BookmarkEntity findBookmark(String title, boolean all,
			boolean isIncognito, int type) {
		return this.tabRepository.findBookmark(title, all, isIncognito, type);
	}

	@Override
	public void saveCredentials(AuthCredentialsEntity credentials) {
		AuthCredentialsDaoImpl.getInstance().insert2(credentials);
	}

	@Override
	public void flushBookmarks() {
		this.bookmarkStore.clearAll();
	}

	@Override
	public void setSetting(String id) {
		this.settingsStore.set(id);
	}

	@Override
	public int getRootId(boolean all) {
		// The value returned is the store's record count for the given flag.
		return this.tabRepository.countRecords(all);
	}

	@Override
	public void deleteBookmark(BookmarkEntity entry) {
		this.tabRepository.delete(entry);
	}

	@Override
	public void updateBookmark(BookmarkEntry bookmark) {
		bookmarkStore.saveOrUpdate(bookmark);
	}

	@Override
	public void addBookmark(BookmarkEntity entry) {
		this.tabRepository.insert(entry);
	}

	@Override
	public void updateBookmark(BookmarkEntity entry) {
		this.tabRepository.update(entry);
	}

	@Override
	public void clearCredentials() {
		// A null selection and null arguments pass no row filter to the provider behind
		// CONTENT_URI.
		ControlApplication.getInstance().getContentResolver().delete(AuthCredentialContract.CONTENT_URI, null, null);
	}

	@Override
	public void registerListener(SiteRecord siteItem) {
		// The site item is added to the visited-site store.
		this.cookieStore.add(siteItem);
	}
}
