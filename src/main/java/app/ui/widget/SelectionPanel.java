/*
 * A panel with two AWT lists: the upper one shows records from the received and saved
 * RecordTables, and the lower one records from the outbox table, all obtained from TableRegistry.
 * As a TableListener it reacts to StoreEvents: type 0 adds a display string for a new record, and
 * type 1 removes an outbox entry. Each table has a Hashtable that maps display string to record
 * key and key back to string, so selection, renaming and removal can look up either way. Selecting
 * an item sets selected and sends SlotEvents to the registered Transformer listeners, while
 * removeSelected deletes the selected record from the received or saved store and reports it.
 */
package app.ui.widget;

import app.event.Event;
import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.SlotEvent;
import app.storage.Slot;
import app.storage.StoreEvent;
import app.storage.TableListener;
import app.storage.TableRegistry;
import app.storage.Transformer;
import app.net.store.metering.Dispatcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SelectionPanel extends Panel implements TableListener,ItemListener {

	private List inboxList;
	private List outboxList;

	private String inboxTitle;
	private String outboxTitle;

	private Vector listeners;
	// each lookup maps list entry -> record key and record key -> list entry
	private Hashtable receivedLookup;
	private Hashtable savedLookup;
	private Hashtable outboxLookup;

	/**
	 * One counter serves all three tables and grows on every name collision. If "A" is taken it
	 * becomes "A1", and a later collision on "B" gives "B2".
	 */
	private int duplicateCounter = 0;

	private ByteRecord selected;
	/**
	 * These references are static, so every panel shares them, and each new panel reassigns them
	 * in initLayout.
	 */
	private static RecordTable receivedStore;
	private static RecordTable savedStore;
	private static RecordTable outboxStore;

	public SelectionPanel(Dimension parentSize) {
		// The default titles come from the second and third decoded strings.
		this(parentSize,decodedStrings[1],decodedStrings[2]);
	}

	public SelectionPanel(Dimension parentSize,String inboxTitle,String outboxTitle) {
		this.inboxTitle = inboxTitle;
		this.outboxTitle = outboxTitle;
		listeners = new Vector();
		receivedLookup = new Hashtable();
		savedLookup = new Hashtable();
		outboxLookup = new Hashtable();
		initLayout(parentSize);
	}

	private void initLayout(Dimension parentSize) {
		setVisible(true);
		// For example, an 800x600 parent gives a 360x390 panel.
		setSize((int) (parentSize.width * .45),(int)(parentSize.height * .65));
		setLayout(new GridBagLayout());
		setBackground(Color.lightGray);
		// The stores must be fetched before any event arrives, because lookupItem and the event
		// handlers compare tables against these fields.
		receivedStore = TableRegistry.getInstance().getReceivedStore();
		savedStore = TableRegistry.getInstance().getSavedStore();
		outboxStore = TableRegistry.getInstance().getOutboxStore();

		inboxList = new List();
		outboxList = new List();

		inboxList.addItemListener(this);
		outboxList.addItemListener(this);

		ImageButton inboxHeading = new ImageButton(inboxTitle);
		ImageButton outboxHeading = new ImageButton(outboxTitle);

		GridBagConstraints constraints = new GridBagConstraints();
		// Everything sits in column 0: inbox heading in row 0, inbox list in rows 1-2, outbox
		// heading in row 3 and outbox list in rows 4-5. Only the lists get weight 1, so they take
		// up the extra space.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0,10,0,10);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		add(inboxHeading,constraints);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridheight = 2;
		constraints.gridwidth = 1;
		add(inboxList,constraints);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridy = 3;
		constraints.gridheight = 1;
		add(outboxHeading,constraints);
		// Only the last component gets a bottom margin.
		constraints.insets = new Insets(0,10,10,10);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridy = 4;
		constraints.gridheight = 2;
		add(outboxList,constraints);
	}

	public void addPanelListener(Transformer listener) {
		listeners.addElement(listener);
	}

	public void itemStateChanged(ItemEvent event) {
		if(event.getStateChange() == ItemEvent.SELECTED) {
			Slot slot = null;
			if(event.getSource().equals(inboxList)) {
					// For a java.awt.List the event item is the Integer row index, so it is parsed
					// from its string form.
					int index = Integer.valueOf(event.getItem().toString()).intValue();
					String selectedItem = inboxList.getItem(index);
					// Received entries are checked before saved ones because both share the upper
					// list.
					if(receivedLookup.containsKey(selectedItem)){
							selected = lookupItem(receivedStore,receivedLookup.get(selectedItem));
							// Only prefixed entries qualify, and renameEntry strips the prefix, so
							// code 200 is sent once, on the first selection of a received record.
							if(selectedItem.startsWith(decodedStrings[0])) {
								renameEntry(index,selectedItem);
								// Code 200 goes out before the code 300 below, so listeners see
								// both for that click.
								slot = new Slot(200,selected);
								notifyListeners(new SlotEvent(this,slot));
							}
					} else if(savedLookup.containsKey(selectedItem)) {
							selected = lookupItem(savedStore,savedLookup.get(selectedItem));
					}
			} else if(event.getSource().equals(outboxList)) {
					int index = Integer.valueOf(event.getItem().toString()).intValue();
					selected = lookupItem(outboxStore,outboxLookup.get(outboxList.getItem(index)));
			}
			// Code 300 is sent on every selection in either list.
			slot = new Slot(300,selected);
			notifyListeners(new SlotEvent(this,slot));
		}
	}

	private void handleAdd(StoreEvent event) {
		addEntry(event);
	}

	/**
	 * Only outbox removals change the display. Type-1 events from the received or saved table
	 * leave the upper list as it is.
	 */
	private void removeEntry(StoreEvent event) {
		Object hashKey = event.getPayload();
		Object origin = event.getSource();
		String entry = null;
		if(origin.equals(outboxStore)) {
			entry = (String)outboxLookup.get(hashKey);
			outboxList.remove(entry);
			// Both directions of the mapping are removed so neither the key nor the display string
			// remains.
			outboxLookup.remove(hashKey);
			outboxLookup.remove(entry);
		}
	}

	private void addEntry(StoreEvent event) {
		String entry = null;
		if(event.getSource() instanceof RecordTable) {
				// The record's toString result becomes the display string.
				ByteRecord entity = lookupItem((RecordTable)event.getSource(),event.getPayload());
				entry = null;
				entry = entity.toString();
				if(event.getSource().equals(receivedStore)) {
					// Received entries get the prefix. Collisions are checked against both the
					// received and saved lookups because both feed the upper list.
					entry = decodedStrings[0] + entry;
					if(receivedLookup.containsKey(entry) || savedLookup.containsKey(entry)){
						duplicateCounter++;
						entry = entry + "" + duplicateCounter;
					}
					inboxList.add(entry);
					// Key and string share one Hashtable, which relies on no record key ever
					// equaling a display string.
					receivedLookup.put(entry,event.getPayload());
					receivedLookup.put(event.getPayload(),entry);
				}
				if(event.getSource().equals(savedStore)) {
					if(savedLookup.containsKey(entry) || receivedLookup.containsKey(entry)){
						duplicateCounter++;
						entry = entry + "" + duplicateCounter;
					}
					inboxList.add(entry);
					savedLookup.put(entry,event.getPayload());
					savedLookup.put(event.getPayload(),entry);
				}
				if(event.getSource().equals(outboxStore)) {
					// The outbox has its own list, so only its own lookup is checked for
					// collisions.
					if(outboxLookup.containsKey(entry)){
						duplicateCounter++;
						entry = entry + "" + duplicateCounter;
					}
					outboxList.add(entry);
					outboxLookup.put(entry,event.getPayload());
					outboxLookup.put(event.getPayload(),entry);
				}
		}
	}

	/**
	 * Picks one of the three shared stores by equality and returns null for any other table.
	 */
	private ByteRecord lookupItem(RecordTable table,Object key) {
		if(table.equals(receivedStore)) {
			return receivedStore.get(key);
		} else if(table.equals(savedStore)) {
			return savedStore.get(key);
		}else if(table.equals(outboxStore)) {
			return outboxStore.get(key);
		}
		return null;
	}

	public void onEvent(Event event) {
		if(event instanceof StoreEvent){
			// Type 0 adds and type 1 removes; other types and other kinds of events are ignored.
			if(event.getType() == 0) {
				handleAdd((StoreEvent)event);
			}
			if(event.getType() == 1) {
				removeEntry((StoreEvent)event);
			}
		}
	}

	public void removeSelected() {
		ByteRecord removed = null;
		Object reference = null;
		if(selected != null) {
			// The keys are scanned for the identical object with ==, and every key that holds it
			// is removed together with its list entry. Outbox selections are never removed here.
			if(receivedStore.containsValue(selected)) {
				Enumeration items = receivedStore.keys();
				while(items.hasMoreElements()){
					reference = items.nextElement();
					if(selected == receivedStore.get(reference)) {
						removed = receivedStore.remove(reference);
						String entry = (String)receivedLookup.get(reference);
						inboxList.remove(entry);
						receivedLookup.remove(reference);
						receivedLookup.remove(entry);
					}
				}
			} else if(savedStore.containsValue(selected)) {
				Enumeration items = savedStore.keys();
				while(items.hasMoreElements()){
					reference = items.nextElement();
					if(selected == savedStore.get(reference)) {
						removed = savedStore.remove(reference);
						String entry = (String)savedLookup.get(reference);
						inboxList.remove(entry);
						savedLookup.remove(reference);
						savedLookup.remove(entry);
					}
				}
			}
		}
		// Only an actual removal flushes the Dispatcher, sends code 100 with the removed record
		// and clears the selection.
		if(removed != null) {
			Dispatcher.getInstance().flush();
			Slot slot = new Slot(100,removed);
			notifyListeners(new SlotEvent(this,slot));
			selected = null;
		}
	}

	public boolean hasSelection() {
		return selected != null;
	}

	private void notifyListeners(SlotEvent event) {
		for (int index = 0; index < listeners.size(); index++) {
			((Transformer) listeners.elementAt(index)).onEvent(event);
		}
	}

	// replaces a prefixed entry by its unprefixed name at the same position
	private void renameEntry(int index,String selectedItem) {
		// The old row is removed by index and the new name is inserted at the same index, so the
		// row keeps its position and stays selected.
		Dispatcher.getInstance().flush();
		inboxList.remove(index);
		String name = selectedItem.substring(decodedStrings[0].length());
		Object reference = receivedLookup.get(selectedItem);
		receivedLookup.remove(selectedItem);
		receivedLookup.remove(reference);
		// Collisions are checked after the old mapping is dropped. A prefixed "Report" becomes
		// "Report", or "Report" plus the counter if that name is already shown.
		if(receivedLookup.containsKey(name) || savedLookup.containsKey(name)){
			duplicateCounter++;
			name = name + "" + duplicateCounter;
		}
		receivedLookup.put(name,reference);
		receivedLookup.put(reference,name);
		inboxList.add(name,index);
		inboxList.select(index);
	}
	/**
	 * Static, filled once by the initializer below: entry 0 is the received-entry prefix, and
	 * entries 1 and 2 are the default list titles.
	 */
	private static String[] decodedStrings;
	// XOR-decodes the string constants with a five-value key
	static {
		decodedStrings = new String[4];
		String gHeader = "wh";
		char[] encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		String str = new String(encyptedChars).intern();
		decodedStrings[0] = str;
		gHeader = "";
		encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		str = new String(encyptedChars).intern();
		decodedStrings[1] = str;
		gHeader = "";
		encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		str = new String(encyptedChars).intern();
		decodedStrings[2] = str;
		gHeader = "";
		encyptedChars = gHeader.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 93;
				break;
			case 1:
				val = 72;
				break;
			case 2:
				val = 51;
				break;
			case 3:
				val = 48;
				break;
			default:
				val = 47;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		str = new String(encyptedChars).intern();
		decodedStrings[3] = str;
	}
}
