package unnamed;

/**
 * Builds a selection clause for a content-provider query, e.g.
 * {@code new QueryBuilder().column("mHost").equalTo("?")} gives {@code mHost = ?}.
 */
public class QueryBuilder {

    public final StringBuilder selection = new StringBuilder();

    public QueryBuilder column(String name) {
        selection.append(name);
        return this;
    }

    public QueryBuilder equalTo(Object value) {
        selection.append(" = ").append(value);
        return this;
    }

    public QueryBuilder notEqualTo(Object value) {
        selection.append(" != ").append(value);
        return this;
    }

    public QueryBuilder and() {
        selection.append(" AND ");
        return this;
    }

    @Override
    public String toString() {
        return selection.toString();
    }
}
