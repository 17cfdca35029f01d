/*
 * Builds a directory node of a tree from a NamedEntryList. It recursively creates a NodeContainer
 * for each directory entry and a ScrollableItem for every other entry, and all nodes share one
 * BlockDocument. Children keep entry order in a list for iteration and are also indexed by exact
 * name and by upper-cased name for case-insensitive lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Spliterator;

public class NodeContainer extends ListNode implements ChildIterable {
	
	public final BlockDocument sharedContext;
	public final PathComponents resolver;
	public final Map<String, ViewGroupItem> nodesByName;
	public final Map<String, ViewGroupItem> nodesByUpperName;
	public final ArrayList<ViewGroupItem> children;
	
	public NodeContainer(NamedEntryList entryList, BlockDocument sharedContext, NodeContainer parent) {
		super(entryList, parent);
		this.nodesByName = new HashMap<>();
		this.nodesByUpperName = new HashMap<>();
		this.children = new ArrayList<>();
		this.sharedContext = sharedContext;
		
		// The resolver is set before the loop because each child built below reads parent.resolver
		// and extends it with its own name.
		if(parent == null) {
			this.resolver = new PathComponents();
		} else {
			this.resolver = new PathComponents(parent.resolver, new String[]{entryList.getName()});
		}
		
		Iterator<NamedEntry> it = entryList.entryIterator();
		
		while(it.hasNext()) {
			NamedEntry iterYes = it.next();
			ViewGroupItem iterNo;
			if(iterYes.isDirectory()) {
				NamedEntryList node = (NamedEntryList)iterYes;
				iterNo = new NodeContainer(node, this.sharedContext, this);
			} else {
				iterNo = new ScrollableItem((PendingBuffer)iterYes, this);
			}
			
			this.children.add(iterNo);
			this.nodesByName.put(iterNo.getName(), iterNo);
			// Locale.ROOT keeps upper-casing independent of the device locale. Names that differ
			// only in case share one key, where the later entry wins, while the list keeps both.
			this.nodesByUpperName.put(iterNo.getName().toUpperCase(Locale.ROOT), iterNo);
		}
		
	}
	
	@Override
	public boolean isDirectoryEntry() {
		return true;
	}
	
	@Override
	public Iterator<ViewGroupItem> childIterator() {
		return this.children.iterator();
	}
	
	public BlockDocument getSharedContext() {
		return this.sharedContext;
	}
	
	@Override
	public Iterator<ViewGroupItem> iterator() {
		return this.childIterator();
	}
	
	@Override
	public Spliterator<ViewGroupItem> spliterator() {
		return this.children.spliterator();
	}
}
