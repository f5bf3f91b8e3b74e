import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Vector-backed list shared by the enemy and bullet managers. game is static, so setGame must run
 * before any list code reads it.
 */
public class EntityList {
	private Vector items;
	public static MainGameCanvas game;
	public EntityList() {
		items = new Vector();
	}
	
	public static void setGame(MainGameCanvas g){
		game = g;
	}
	
	private final void writeCount(DataOutputStream out) {
		try {
			out.writeInt(size());
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the count and then each item's own save. Every item must be a GameObject, and load code
	 * must read the fields back in the same order.
	 */
	public final void saveItems(DataOutputStream out) {
		writeCount(out);
		
		if(!isEmpty()) {
			for(int i = 0; i < size(); i++) {
				GameObject s = (GameObject)getItem(i);
				s.save(out); //save each individual sprite
			}
		}
	}
	
	public final int size() {
		return items.size();
	} // end of size()
	
	public final boolean isEmpty() {
		return items == null || items.size() == 0;
	} // end of isEmpty()
	
	public final Object getItem(int index) {
		return items.elementAt(index);
	} // end of getItem(int index)
	
	public final void clear() {
		items.removeAllElements();
	}
	
	public final void removeAt(int index) {
		items.removeElementAt(index);
	}
	
	public final void add(Object o) {
		items.addElement(o);
	}
	
	/**
	 * Returns the live Vector, so changes made through it change this list.
	 */
	public final Vector getItems() {
		return items;
	}
}
