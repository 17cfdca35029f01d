/*
 * Serializable bookmark record holding an id, type, title, URL and admin and shared flags, with a
 * display title that is read from the application's string resources for shared entries of type 0.
 * The static appContext is fetched once, when the class initializes, so
 * ControlApplication.getInstance() must already return the application by then.
 */
package unnamed;

import java.io.Serializable;

public class BookmarkEntity implements Serializable {

	private static final long serialVersionUID = -5341074378786472434L;

	public static final ControlApplication appContext = ControlApplication
			.getInstance();

	public int id;

	public int type;

	public String title;

	public String url;

	public boolean isAdmin;

	public boolean isShared;

	public BookmarkEntity() {

	}

	// A shared entry of type 0 shows a localized admin or user bookmarks title.
	public String getDisplayTitle() {
		if (type == 0 && isShared) {
			if (isAdmin) {
				return appContext.getResources().getString(
						StringResourceIds.adminbookmarks);
			} else {
				return appContext.getResources().getString(
						StringResourceIds.userbookmarks);
			}
		} else {
			return title;
		}
	}

	/**
	 * Equality compares id, isAdmin, title, url and isShared but not type, so two entries that
	 * differ only in type are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		BookmarkEntity other = (BookmarkEntity) obj;

		if (id != other.id) {
			return false;
		}

		if (isAdmin != other.isAdmin) {
			return false;
		}

		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}

		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}

		if (isShared != other.isShared) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {

		// The hash mixes id, isAdmin, title and url; it omits isShared, which still keeps equal
		// objects hashing alike. For example, id 0, not admin, with null title and url gives
		// 31*31+1237=2198, then 2198*31*31=2112278.
		int result = 31 * (id + 31) + (isAdmin ? 1231 : 1237);
		result = 31 * result + ((title == null) ? 0 : title.hashCode());
		result = 31 * result + ((url == null) ? 0 : url.hashCode());
		return result;

	}

	@Override
	public String toString() {
		// The text leaves out type and isShared.
		return "BookmarkEntity [mId=" + id + ", mUrl=" + url + ", mTitle="
				+ title + ", mIsAdmin=" + isAdmin + "]";
	}

	/**
	 * Leaves id and type at 0, so a shared entry built here shows the localized admin or user
	 * title until setType changes the type.
	 */
	public BookmarkEntity(String title, String url, boolean isAdmin,
			boolean isShared) {
		this.title = title;
		this.url = url;
		this.isAdmin = isAdmin;
		this.isShared = isShared;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public boolean isShared() {
		return isShared;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
