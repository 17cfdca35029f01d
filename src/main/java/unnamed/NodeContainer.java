package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Spliterator;

public class NodeContainer extends hv implements uq, Iterable<gv> {
	
	public final ju0 sharedContext;
	public final iu0 resolver;
	public final Map<String, gv> nodesByName;
	public final Map<String, gv> nodesByUpperName;
	public final ArrayList<gv> children;
	
	public NodeContainer(wq entryList, ju0 sharedContext, NodeContainer parent) {
		super(entryList, parent);
		this.nodesByName = new HashMap<>();
		this.nodesByUpperName = new HashMap<>();
		this.children = new ArrayList<>();
		this.sharedContext = sharedContext;
		
		if(parent == null) {
			this.resolver = new iu0();
		} else {
			this.resolver = new iu0(parent.resolver, new String[]{entryList.getName()});
		}
		
		Iterator<kz0> it = entryList.q();
		
		while(it.hasNext()) {
			kz0 iterYes = it.next();
			gv iterNo;
			if(iterYes.g()) {
				wq node = (wq)iterYes;
				iterNo = new NodeContainer(node, this.sharedContext, this);
			} else {
				iterNo = new qr((rr)iterYes, this);
			}
			
			this.children.add(iterNo);
			this.nodesByName.put(iterNo.getName(), iterNo);
			this.nodesByUpperName.put(iterNo.getName().toUpperCase(Locale.ROOT), iterNo);
		}
		
	}
	
	@Override
	public boolean a() {
		return true;
	}
	
	@Override
	public Iterator<gv> b() {
		return this.children.iterator();
	}
	
	public ju0 getSharedContext() {
		return this.sharedContext;
	}
	
	@Override
	public Iterator<gv> iterator() {
		return this.b();
	}
	
	@Override
	public Spliterator<gv> spliterator() {
		return this.children.spliterator();
	}
}
