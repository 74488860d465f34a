/*
 * Keeps the in-memory model of a shopping list: categories, every known element, the selected
 * subset shown as the basket, and the payment tickets, plus two cached integer totals that
 * convertToText prints with two decimals. Mutators change the vectors, the element flags and the
 * totals together, then notify the registered listeners with a position, the item and a byte
 * action code, so the views stay in step with the model. Stores are read by load and written by
 * save on worker threads, with progress reported through MakeActivable gauge calls. backupAll and
 * restoreAll move the whole content as text over a comm port, and compute splits the amount due
 * across the tickets. The settings object is static, so it is shared by every Basket and by the
 * static convertToText.
 */
package sm.data;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.rms.RecordStoreException;

import sm.MakeActivable;

public final class Basket {
  // fill status of the basket
  public static final int EMPTY= 0;
  public static final int FULL= 1;
  public static final int NOTFULL= 2;

  /**
   * Static and replaced by each constructor, so convertToText only works once a Basket has been
   * built.
   */
  private static SetUp settings;
  /**
   * A category's position here is the byte that elements store with getCategory, so inserting or
   * removing a category must renumber the elements.
   */
  private Vector categories;
  private Vector categoryListeners;
  /**
   * Holds every element, selected or not, in the order orderedInsert gives; garbadged elements are
   * taken out of it.
   */
  private Vector elementsInList;
  private Vector inListListeners;
  /**
   * Holds exactly the elements whose inList flag is set, in orderedInsert order; toggleInList,
   * addElement and removeElementInBasket keep it matched to that flag.
   */
  private Vector elementsInBasket;
  private Vector inBasketListeners;
  private Vector tickets;
  private Vector ticketListeners;
  /**
   * Cached sum of getTotalPrice over selected elements; each mutator adjusts it by the difference
   * rather than recomputing it.
   */
  private int listPrice=0;
  /**
   * Cached sum of getTotalPrice over elements whose inBasket flag is set.
   */
  public int priceInBasket=0;

  /**
   * Vector(initialCapacity, capacityIncrement): the list and basket vectors grow ten slots at a
   * time, and the listener vectors grow one at a time.
   */
  public Basket() {
    settings= new SetUp();
    categories= new Vector(1,3);
    categoryListeners= new Vector(1,1);
    elementsInList= new Vector(1,10);
    inListListeners= new Vector(1,1); 
    elementsInBasket= new Vector(1,10);    
    inBasketListeners= new Vector(1,1);
    tickets= new Vector(1,3);
    ticketListeners= new Vector(1,1);
  }

  /**
   * Returns at once; the caller learns that loading has finished from the last STARTGAUGE call
   * that load makes on makeActive.
   */
  public final void openAll(final MakeActivable makeActive) {
    // the databases are opened on a worker thread
    new Thread() {
      public final void run() {
        load(makeActive);
      }
    }.start();
  }

  /**
   * Opens the settings store and then the element, category and ticket stores, each filling its
   * vector. A STEPGAUGE call follows each store, and a RecordStoreException skips the remaining
   * stores without being reported.
   */
  private void load(MakeActivable makeActive) {
    boolean resetList= false;
    try {
      makeActive.setActive(5,null,MakeActivable.STARTGAUGE);
      settings.openDataBase("s");
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      // The flags from the three stores are ORed, so a true from any one of them triggers the
      // rebuild of the basket and the totals below.
      resetList= new Element().openDataBase("e",elementsInList);
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      resetList|= new Category().openDataBase("c",categories);
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      resetList|= new Ticket().openDataBase("t",tickets);
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    } catch (RecordStoreException e) {}

    // Rebuilds the derived state from the element flags: selected elements go into
    // elementsInBasket and into listPrice. Ticked elements add to priceInBasket whether or not
    // they are selected.
    if (resetList) {
      int len= elementsInList.size();
      Element el;
      priceInBasket=0;
      listPrice=0;
    
      for(int i=0;i<len;++i) {
        el= (Element)elementsInList.elementAt(i);
        if (el.getInList()) {
          el.orderedInsert(elementsInBasket);
          listPrice+= el.getTotalPrice();
        }
        // this is needed to compute the cached value
        // of the partial basket content
        if (el.getInBasket())
          priceInBasket+=el.getTotalPrice();
      }
    }

    // at first time load some examples
    if ((getElementInListSize()==0) && (getTicketSize()==0) && (getCategorySize()==0))
      addSampleData();
    // The final STARTGAUGE call marks the end of loading, and it is reached even when a store
    // failed to open.
    makeActive.setActive(0,null,MakeActivable.STARTGAUGE);
  }

  public final void closeAll(final MakeActivable makeActive) {
    // the databases are closed on a worker thread
    new Thread() {
      public final void run() {
        save(makeActive);
      }
    }.start();
  }

  /**
   * Writes everything back in a fixed order, with one STEPGAUGE call after each step and a closing
   * ENDGAUGE call that is made even when an exception is swallowed.
   */
  private void save(MakeActivable makeActive) {
    try {
      makeActive.setActive(6,null,MakeActivable.ENDGAUGE);
      // clean up the garbadged elements before to store the state
      DbOrderedItem.removeAllGarbadgedElement();
      // Purging comes first so that items marked by setGarbadgedItem in removeElementInList,
      // removeCategoryAt or removeTicket are gone before the vectors are written.
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      new SetUp().closeDataBase();
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      new Element().closeDataBase(elementsInList);
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      new Category().closeDataBase(categories);
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
      new Ticket().closeDataBase(tickets);
      makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    } catch (RecordStoreException e) {
    } catch (IllegalMonitorStateException e) {
    }
    makeActive.setActive(0,null,MakeActivable.ENDGAUGE);
  }

  public final String getCurrency() {
    return settings.getCurrency();
  }

  public final String getDecSep() {
    return settings.getDecSep();
  }

  public final void setCurrencySymbol(String symbol) {
    settings.setCurrency(symbol);
    settings.setModified();
    // refresh the listeners so that prices are shown with the new symbol
    notifyCategoryListeners(0,null,(byte)9);
    notifyInBasketListeners(0,null,(byte)9);
  }

  /**
   * Inserts at pos and sends action 2, renumbers the elements, then sends action 1, so a listener
   * sees the category before and after the shift. For example, inserting at 2 moves an element of
   * category 2 to 3, so it keeps pointing at the same category object.
   */
  public final void insertCategory(int pos,Category newCategory) {
    newCategory.orderedInsertAt(pos,categories); 
    newCategory.setModifiedItem();
    notifyCategoryListeners(pos,newCategory,(byte)2);
    // shift the category index of the elements at or after the new category
    int j,len;
    len=elementsInList.size();
    for(int i=0;i<len;++i) {
      j=((Element)elementsInList.elementAt(i)).getCategory();
      if (j>=pos) {
        ((Element)elementsInList.elementAt(i)).setCategory((byte)(j+1));
        ((Element)elementsInList.elementAt(i)).setModifiedItem(); 
      }
    }
    notifyCategoryListeners(pos,newCategory,(byte)1);
  }

  /**
   * Refuses when one category or none is left, so the user can never delete the last one; restore
   * calls removeCategoryAt directly to get past this rule.
   */
  public final boolean removeCategory(int pos) {
    if (categories.size()<=1) return false;
    return removeCategoryAt(pos);
  }

  /**
   * Elements of the removed category move to the category just before it (the first one's to the
   * next, which becomes first), and elements of later categories shift down by one. Views get a
   * removal and a re-add at the same index for each moved element, then a recount of their section.
   */
  private final boolean removeCategoryAt(int pos) {
    Category catPos=(Category)(categories.elementAt(pos));
    // Marked for removal so that save purges its record; the object itself leaves the vector on
    // the next line.
    catPos.setGarbadgedItem();
    DbOrderedItem.removeElementAt(pos,categories);
    // update element in list
    int j;
    int len=elementsInList.size();
    int idx=0;
    Element el;
    for(int i=0;i<len;++i) {
      el=(Element)(elementsInList.elementAt(i));
      j=el.getCategory();
      if (j==pos) {
        notifyInListListeners(i,el,(byte)4);
        boolean selected=el.getInList();
        if (selected) {
          // Looked up before the category changes, so the removal and the re-add reach the basket
          // views at the same index.
          idx=elementsInBasket.lastIndexOf(el);
          notifyInBasketListeners(idx,el,
            (byte)4);
        }
        // Removing category 3 moves its elements to 2. Removing category 0 leaves them at 0, which
        // after the removal is the former category 1.
        el.setCategory((byte)(j>0?j-1:0));
        notifyInListListeners(i,el,(byte)1);
        if (selected)
          notifyInBasketListeners(idx,el,
            (byte)1);
        el.setModifiedItem();
      }
      else if (j > pos) {
        el.setCategory((byte)(j-1));
        el.setModifiedItem();
      }
    }
    notifyCategoryListeners(pos,null,(byte)4);
    notifyInListListeners(0,null,(byte)16);
    notifyInBasketListeners(0,null,(byte)16);
    return true;
  }

  /**
   * Copies the new values into the stored object instead of replacing it, so the object keeps its
   * record and its place in the vector.
   */
  public final void setCategory(int pos, Category newCategory) {
    ((Category)(categories.elementAt(pos))).setEqual(newCategory);
    ((Category)(categories.elementAt(pos))).setModifiedItem();
    notifyCategoryListeners(pos,newCategory,(byte)3);
  }

  public final Category getCategory(int pos) {
    return (Category)(categories.elementAt(pos));
  }

  public final int getCategorySize() {
    return categories.size();
  }
  
  /**
   * Removes from the last index down to 1, so category 0 survives. Each removal pushes its
   * elements into the category before it, so every element ends up in category 0. Returns false
   * only when exactly one category exists.
   */
  public final boolean clearCategory() {
    if (categories.size()==1) return false;
    for(int i=categories.size()-1;i>0;--i)
      removeCategory(i);
    return true;
  }

  public final void setCategoryListener(CategoryListener dove) {
    categoryListeners.addElement(dove);
  }

  public final void delCategoryListener(CategoryListener dove) {
    categoryListeners.removeElement(dove);
  }

  /**
   * Listeners run in registration order, and the size is read again on each pass.
   */
  private final void notifyCategoryListeners(int pos,Category item,byte action) {
    for(int i=0;i<categoryListeners.size();++i)
      ((CategoryListener)(categoryListeners.elementAt(i))).categoryAction(
          pos,item,action);
  }

  /**
   * The new element comes in selected and unticked. It is inserted into the basket first and then
   * into the list, with one action-1 notice for each. Only listPrice grows, and the returned index
   * is its place in elementsInList.
   */
  public final int addElement(Element newElement) {
    newElement.setInList(true);
    newElement.setInBasket(false);
    listPrice+= newElement.getTotalPrice();
    notifyInBasketListeners(newElement.orderedInsert(elementsInBasket),
      newElement,(byte)1);
    int idx=newElement.orderedInsert(elementsInList);
    notifyInListListeners(idx,newElement,(byte)1);
    newElement.setModifiedItem();
    return idx;
  }

  /**
   * The stored element comes in selected and unticked, its price replacing the old element's in
   * the totals. If it keeps its category, the old object is updated in place; otherwise the new
   * object takes over the old record and is inserted where its category puts it. Returns the index
   * the element has afterwards.
   */
  public final int setElementInList (int pos, Element newElement) {
    newElement.setInList(true);
    newElement.setInBasket(false);
    Element oldElement= (Element)(elementsInList.elementAt(pos));
    byte tmpCategory= oldElement.getCategory();
    // Worked case: an old selected element at 300 replaced by one at 250 lowers listPrice by 50;
    // if the old one was unselected, listPrice rises by the full 250.
    listPrice+= newElement.getTotalPrice() - (oldElement.getInList() ? oldElement.getTotalPrice() : 0);
    // The replacement is unticked, so a ticked old element's price leaves the ticked total.
    if (oldElement.getInBasket())
      priceInBasket-= oldElement.getTotalPrice();
    // when the category does not change the old element is reused,
    // so its position in the list view is kept
    if (newElement.getCategory()==tmpCategory) {
      // Read before setEqual, so it still tells whether the old object is already in
      // elementsInBasket.
      boolean selected= oldElement.getInList();

      oldElement.setModifiedItem();
      oldElement.setEqual(newElement);
      if (selected) {
        notifyInBasketListeners(elementsInBasket.lastIndexOf(oldElement),
          oldElement,(byte)3);
      } else {
        notifyInBasketListeners(oldElement.orderedInsert(elementsInBasket),
          newElement,(byte)1);
      }
      notifyInListListeners(pos,oldElement,(byte)3);
    } else {
      // This is -1 when the old element was not selected, and then there is nothing to remove from
      // the basket.
      int oldPos= elementsInBasket.lastIndexOf(oldElement);
      if (oldPos>=0) {
        elementsInBasket.removeElementAt(oldPos);
        notifyInBasketListeners(oldPos,oldElement,(byte)4);
      }
      notifyInBasketListeners(newElement.orderedInsert(elementsInBasket),
        newElement,(byte)1);
      elementsInList.removeElementAt(pos);
      notifyInListListeners(pos,oldElement,(byte)4);
      // Must come after the old object is out of both vectors, so only the new object carries the
      // record from here on.
      newElement.putItemInTheRecord(oldElement);

      // pos is reassigned so that the return value gives the element's new index in the list.
      notifyInListListeners(pos= newElement.orderedInsert(elementsInList),
        newElement,(byte)1);
    }
    return pos;
  }

  public final Element getElementInList(int pos) {
    return (Element)(elementsInList.elementAt(pos));
  }

  public final void removeElementInList(int pos) {
    // a selected element is first deselected, which also takes it out of the basket and totals
    Element el=(Element)(elementsInList.elementAt(pos));
    if (el.getInList())
      toggleInList(pos);
    // Marked so that save purges its record before the stores are written.
    el.setGarbadgedItem();
    elementsInList.removeElementAt(pos);
    notifyInListListeners(pos,el,(byte)4);
  }
  
  public final void clearInListSelections() {
    // processed on a worker thread
    new Thread() {
      public final void run() {
        unselectInList();
      }
    }.start();
  }

  /**
   * With nothing ticked, every selection is dropped in one pass: the basket vector is emptied,
   * listPrice becomes zero, and the views get one bulk notice each. Otherwise only ticked elements
   * are toggled, one at a time, through toggleInList, which adjusts both totals and notifies per
   * element.
   */
  private final void unselectInList() {
    if (priceInBasket==0) {
      elementsInBasket.removeAllElements();
      Element el;
      int len=elementsInList.size();
      
      // Walks backwards, and removing nothing from elementsInList keeps the indices stable while
      // the flags change.
      for(int i=len-1;i>-1;--i) {
        el=(Element)elementsInList.elementAt(i);
        if (el.getInList()) {
          el.setModifiedItem();
          el.setInList(false);
          el.setInBasket(false);
        }
      }
      listPrice=0;
      notifyInBasketListeners(0,null,(byte)16);
      notifyInListListeners(0,null,(byte)5);
    } else {
      int len=elementsInList.size();
      
      // Runs from the end; toggleInList takes each ticked element out of the basket vector and the
      // totals, so the unticked part of the list stays selected.
      for(int i=len-1;i>-1;--i) {
        if (((Element)elementsInList.elementAt(i)).getInBasket())
          toggleInList(i);
      }
    }
  }

  /**
   * Flips the selection and moves listPrice by the element's price. A ticked element is also
   * unticked and taken out of priceInBasket, whichever way the flip goes. The list view gets
   * action 6, and the basket view gets an insert (1) or a removal (4).
   */
  public final void toggleInList(int pos) {
    Element el;
    el=(Element)(elementsInList.elementAt(pos));
    el.setModifiedItem();
    boolean inList= el.toggleInList();
    int price= el.getTotalPrice();
    if (inList)
      listPrice+= price;
    else
      listPrice-= price;
    if (el.getInBasket()) {
      priceInBasket-= price;
      el.setInBasket(false);
    }
    notifyInListListeners(pos,el,(byte)6);
    if (inList) {
      notifyInBasketListeners(el.orderedInsert(elementsInBasket),el,(byte)1);
    } else {
      // pos is reused for the basket index; lastIndexOf finds the element because it was selected
      // until the flip.
      pos= elementsInBasket.lastIndexOf(el);
      elementsInBasket.removeElementAt(pos);
      notifyInBasketListeners(pos,el,(byte)4);
    }
  }

  public final boolean getInList(int pos) { 
    return  ((Element)(elementsInList.elementAt(pos))).getInList();
  }

  public final int getElementInListSize() {
    return elementsInList.size();
  }

  /**
   * Returns the cached total kept in step by the mutators; nothing is summed here.
   */
  public final int computePriceInList() {
    return listPrice;
  }

  public final String getPriceInListString() {
    StringBuffer tmp= new StringBuffer(" Pr.: ");
    tmp.append(convertToText(listPrice));
    return tmp.toString();
  }

  public final void setInListListener(InListListener dove) {
    inListListeners.addElement(dove);
  }

  public final void delInListListener(InListListener dove) {
    inListListeners.removeElement(dove);
  }

  private final void notifyInListListeners(int pos,Element item,byte requestedAction) {
    for(int i=0;i<inListListeners.size();++i)
      ((InListListener)(inListListeners.elementAt(i))).inListAction(pos,item,
        requestedAction);
  }

  /**
   * pos indexes elementsInBasket, so the old element is selected. Example: an old unticked element
   * at 200 replaced by a new one at 250 adds 250 to priceInBasket and 50 to listPrice, because the
   * replacement comes in ticked.
   */
  public final void setElementInBasket(int pos, Element newElement) {										   
    newElement.setInList(true);
    newElement.setInBasket(true);
    Element oldElement= (Element)(elementsInBasket.elementAt(pos));
    byte tmpCategory=oldElement.getCategory();
    priceInBasket+= newElement.getTotalPrice() - (oldElement.getInBasket() ? oldElement.getTotalPrice() : 0);
    listPrice+= newElement.getTotalPrice() - oldElement.getTotalPrice();
    // when the category does not change the old element is reused
    if (newElement.getCategory()==tmpCategory) {
      oldElement.setEqual(newElement);
      oldElement.setModifiedItem();
      // notify the set event in the same current position
      notifyInBasketListeners(pos,oldElement,(byte)3);
      notifyInListListeners(elementsInList.lastIndexOf(oldElement),
        oldElement,(byte)3);
    } else {
      // With a new category the element must move in both vectors: list removal and insert first,
      // then basket removal, record transfer and basket insert.
      int tmpPos= elementsInList.lastIndexOf(oldElement);      
      elementsInList.removeElementAt(tmpPos);
      notifyInListListeners(tmpPos,oldElement,(byte)4);
      tmpPos=newElement.orderedInsert(elementsInList);
      notifyInListListeners(tmpPos,newElement,(byte)1);
      
      elementsInBasket.removeElementAt(pos);
      notifyInBasketListeners(pos,oldElement,(byte)4);
      
      // The record moves to the new object only after the old one has left both vectors.
      newElement.putItemInTheRecord(oldElement);
      notifyInBasketListeners(newElement.orderedInsert(elementsInBasket),newElement,(byte)1);
      
    }
  }

  public final Element getElementInBasket(int pos) {
    return (Element)(elementsInBasket.elementAt(pos));
  }

  public final void removeElementInBasket(int pos) {
    Element el;
    el=(Element)elementsInBasket.elementAt(pos);
    el.setModifiedItem();
    //
    // NB: the element is only deselected, it stays in elementsInList
    //
    elementsInBasket.removeElementAt(pos);
    // The basket view is told first, then the flags and totals change, then the list view gets
    // action 6 at the element's list index.
    notifyInBasketListeners(pos,el,(byte)4);
    el.setInList(false);
    listPrice-= el.getTotalPrice();
    if (el.getInBasket()) {
      el.setInBasket(false);
      priceInBasket-= el.getTotalPrice();
    }
    pos= elementsInList.lastIndexOf(el);
    notifyInListListeners(pos,el,(byte)6);
  }

  public final void clearInBasketSelections() {
    // processed on a worker thread
    new Thread() {
      public final void run() {
        unselectInBasket();
      }
    }.start();
  }

  /**
   * Unticks every basket element but keeps it selected, so listPrice stays the same and
   * priceInBasket drops to zero.
   */
  private final void unselectInBasket() {
    Element el;
    int len= elementsInBasket.size();
    for(int i=0;i<len;++i) {
      el= (Element)elementsInBasket.elementAt(i);	  
      if (el.getInBasket()) {
        el.setInBasket(false);
        el.setModifiedItem();
      }
    }
    priceInBasket= 0;
    notifyInBasketListeners(0,null,(byte)5);
  }

  /**
   * Maps a list index to a basket index. An unselected element gives -1, and that value is what
   * the basket listeners receive.
   */
  public final void toggleInBasketFromList(int pos) {
    Element el;
    el=(Element)(elementsInList.elementAt(pos));
    pos= elementsInBasket.lastIndexOf(el);
    toggleBasket(el,pos);
  }

  public final void toggleInBasket(int pos) {
    Element el;
    el=(Element)(elementsInBasket.elementAt(pos));
    toggleBasket(el,pos);
  }

  /**
   * Flips the ticked flag and moves priceInBasket by the element's price in the matching
   * direction; pos is passed to the listeners unchanged.
   */
  private void toggleBasket(Element el,int pos) {
    el.setModifiedItem();
    if (el.toggleInBasket())
      priceInBasket+= el.getTotalPrice();
    else
      priceInBasket-= el.getTotalPrice();
    notifyInBasketListeners(pos,el,(byte)6);
  }

  public final boolean getInBasket(int pos) {
    return  ((Element)(elementsInBasket.elementAt(pos))).getInBasket();
  }

  public final int getElementInBasketSize() {
    return elementsInBasket.size();
  }

  public final int computePriceInBasket() {
    return priceInBasket;
  }

  public final String getPriceInBasketString() {
    StringBuffer tmp= new StringBuffer(" Pr.: ");
    tmp.append(convertToText(priceInBasket));
    return tmp.toString();
  }

  /**
   * Compares the cached totals: nothing ticked (or only zero-priced items) gives EMPTY. A list
   * total of 500 against 500 ticked gives FULL, and against 300 gives NOTFULL.
   */
  public final int howIsTheBasket() {
    if (priceInBasket == 0)
      return EMPTY;
    else if (listPrice == priceInBasket)
      return FULL;
    else return NOTFULL;
  }

  /**
   * Sets a category's entry to true when it has at least one selected element not yet ticked. This
   * relies on basket elements of one category being contiguous, and on every category byte being
   * below categories.size().
   */
  public final boolean[] categoryFillStatus() {
    int size= elementsInBasket.size();
    boolean[] tmp= new boolean[categories.size()];
    Element el;
    byte cat;
    for(int i=0;i<size;++i) {
      el= (Element)(elementsInBasket.elementAt(i));
      if (!el.getInBasket()) {
        cat= el.getCategory();
        tmp[cat]=true;
        // Skips the rest of the current category once it is known to be unfinished. For categories
        // [0,0,1,1] with the second element unticked, i stops at 2 and steps back to 1, and the
        // outer ++ resumes at 2.
        while( (++i < size) &&
               ( cat == (((Element)elementsInBasket.elementAt(i)).getCategory()))
             ) {
        }
        // step back so that the outer loop resumes at the first
        // element of the next category
        if (i<size) i--;
      }
    }
    return tmp;
  }

  public final void setInBasketListener(InBasketListener dove) {
    inBasketListeners.addElement(dove);
  }

  public final void delInBasketListener(InBasketListener dove) {
    inBasketListeners.removeElement(dove);
  }

  private final void notifyInBasketListeners(int pos,Element item,byte requestedAction) {
    for(int i=0;i<inBasketListeners.size();++i)
      ((InBasketListener)(inBasketListeners.elementAt(i))).inBasketAction(pos,item,requestedAction);
  }

  /**
   * A new ticket always starts usable, whatever flag the passed object carried.
   */
  public final void insertTicket(int pos,Ticket newTicket) {
    newTicket.usable=true;
    newTicket.orderedInsertAt(pos,tickets);
    newTicket.setModifiedItem();
    notifyTicketListeners(pos,newTicket,(byte)2);
  }

  /**
   * Copies into the stored ticket so it keeps its record; the listener receives the stored object,
   * not the argument.
   */
  public final void setTicket(int pos, Ticket newTicket) {
    newTicket.usable=true;
    Ticket tmp= (Ticket)(tickets.elementAt(pos));
    tmp.setEqual(newTicket);
    tmp.setModifiedItem();
    notifyTicketListeners(pos,tmp,(byte)3);
  }

  public final Ticket getTicket(int pos) {
    return (Ticket)(tickets.elementAt(pos));
  }

  public final void removeTicket(int pos) {
    Ticket tick= (Ticket)(tickets.elementAt(pos));
    tick.setGarbadgedItem();
    tickets.removeElementAt(pos);
    notifyTicketListeners(pos,tick,(byte)4);
  }

  /**
   * Flips the usable flag through toggle, which compute checks before using a ticket.
   */
  public final void toggleUsable(int pos) {
    Ticket tick= (Ticket)(tickets.elementAt(pos));
    tick.toggle();
    tick.setModifiedItem();
    notifyTicketListeners(pos,tick,(byte)6);
  }

  public final boolean getUsable(int pos) {
    return  ((Ticket)(tickets.elementAt(pos))).usable;
  }

  public final int getTicketSize() {
    return tickets.size();
  }

  public final void setTicketListener(TicketListener dove) {
    ticketListeners.addElement(dove);
  }

  public final void delTicketListener(TicketListener dove) {
    ticketListeners.removeElement(dove);
  }

  /**
   * The size is read once, so a listener added during the loop is not called this round.
   */
  private final void notifyTicketListeners(int pos,Ticket ticket,byte requestedAction) {
    int len= ticketListeners.size();
    for(int i=0;i<len;++i)
      ((TicketListener)(ticketListeners.elementAt(i))).ticketAction(pos,ticket,requestedAction);
  }

  /**
   * Each loop runs from the end so the remaining indices stay valid. Selected elements are
   * deselected first by removeElementInList, which brings listPrice back to zero, and category 0
   * is kept because of removeCategory's rule.
   */
  public final void removeAll() {
    for(int i=getElementInListSize()-1;i>=0;--i)
      removeElementInList(i);
    for(int i=getCategorySize()-1;i>0;--i)
      removeCategory(i);
    for(int i=getTicketSize()-1;i>=0;--i)
      removeTicket(i);
  }

  /**
   * Runs the restore on a worker thread; any Throwable ends it with a RESTOREGAUGE call, the same
   * call a successful restore ends with.
   */
  public final void restoreAll(final MakeActivable makeActive,final String COMPortName) {
    new Thread() {
      public final void run() {
        try {
          restore(makeActive,COMPortName);
        } catch (Throwable e) {
          makeActive.setActive(0,null,MakeActivable.RESTOREGAUGE);
        }
      }
    }.start();
  }

  /**
   * Expects the backup's layout: the currency, then for each of categories, elements and tickets a
   * count followed by that many entries. Each element gives name, price, quantity and category,
   * and each ticket gives name, value and number.
   */
  private void restore(MakeActivable makeActive,final String COMPortName) throws Exception {
    SyncOutputStream prn= null;
    SyncInputStream sc= null;
    StreamConnection conn= null;
    makeActive.setActive(5,null,MakeActivable.RESTOREGAUGE);

    conn= (StreamConnection)Connector.open("comm:"+COMPortName);
    prn= new SyncOutputStream(conn.openOutputStream());
    sc= new SyncInputStream(conn.openDataInputStream());
    prn.print("Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Send the backup text file previously saved by backup option to restore that database.");

    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    // The currency is read and applied before the old content is cleared.
    setCurrencySymbol(sc.getNextString(Constants.SCURRENCY));
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    removeAll();
    // After this the category vector is empty, so the restored names take indices 0 upward exactly
    // as listed.
    removeCategoryAt(0); // removeAll() always keeps one category

    // Categories come before elements because insertCategory renumbers the elements already
    // present, and at this point there are none.
    int tot=sc.getNextInteger();
    for (int i=0;i<tot;++i) {
      insertCategory(i,new Category(sc.getNextString(Constants.SCATEGORYLEN)));
    }
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    tot=sc.getNextInteger();
    for (int i=0;i<tot;++i) {
      // addElement brings every restored element back selected and unticked, rebuilding listPrice
      // as it goes.
      addElement(new Element(sc.getNextString(Constants.SNAMELEN),(short)sc.getNextInteger(),(byte)sc.getNextInteger(),(byte)sc.getNextInteger()));
    }
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    tot=sc.getNextInteger();
    for (int i=0;i<tot;++i) {
      insertTicket(i,new Ticket(sc.getNextString(Constants.SNAMELEN),(short)sc.getNextInteger(),(byte)sc.getNextInteger()));
    }
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    // CLOSE
    prn.close(); prn= null;
    sc.close(); sc= null;
    conn.close(); conn= null;
    makeActive.setActive(0,null,MakeActivable.RESTOREGAUGE);
  }

  /**
   * The worker thread lets the caller return while the port session waits for the PC.
   */
  public final void backupAll(final MakeActivable makeActive,final String COMPortName) {
    new Thread() {
      public final void run() {
        try {
          backup(makeActive,COMPortName);
        } catch (Throwable e) {
          // the error is not raised up to the higher level
          makeActive.setActive(0,null,MakeActivable.BACKUPGAUGE);
        }
      }
    }.start();
  }

  /**
   * Writes the currency and a blank line, then for categories, elements and tickets a count line,
   * one line per item and a blank line, which is the layout restore reads back.
   */
  private void backup(MakeActivable makeActive,final String COMPortName) throws Exception {
    SyncOutputStream prn= null;
    SyncInputStream sc= null;
    StreamConnection conn= null;
    makeActive.setActive(5,null,MakeActivable.BACKUPGAUGE);
    conn= (StreamConnection)Connector.open("comm:"+COMPortName);
    prn= new SyncOutputStream(conn.openOutputStream());
    sc= new SyncInputStream(conn.openDataInputStream());
    prn.println("Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
    // Blocks until one character arrives, so the PC side is capturing before any data is sent.
    sc.read(); // wait for a character from the PC before sending
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    prn.println(getCurrency());
    prn.println();
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    int tot= getCategorySize();
    prn.println(tot);
    for (int i=0;i<tot;++i) {
      prn.println(getCategory(i).name);
    }
    prn.println();
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    tot= getElementInListSize();
    prn.println(tot);
    Element el;
    for(int i=0;i<tot;++i) {
      el= getElementInList(i);
      prn.print(el.name); 
      prn.print(el.price);
      prn.print(el.quantity);
      prn.println(el.getCategory());
    }
    prn.println();
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    tot= getTicketSize();
    prn.println(tot);
    Ticket tic;
    for(int i=0;i<tot;++i) {
      tic= getTicket(i);
      prn.print(tic.name); 
      prn.print(tic.value);
      prn.println(tic.number);
    }
    prn.println();
    makeActive.setActive(0,null,MakeActivable.STEPGAUGE);
    // CLOSE
    prn.close(); prn= null; 
    sc.close(); sc= null;
    conn.close(); conn= null;
    makeActive.setActive(0,null,MakeActivable.BACKUPGAUGE);
  }

  /**
   * Returns an array of length tickets+1: slot 0 holds what is still due, and slot i+1 holds how
   * many of ticket i to use. The amount due is priceInBasket, or listPrice when nothing is ticked.
   * Tickets are taken in vector order, each as many times as fits, capped by number when number is
   * positive; unusable or zero-value tickets stay at 0.
   */
  public final int[] compute() {
    int nTickets= tickets.size();
    int[] tmpPayment= new int[1+nTickets],
      fireTickets= new int[nTickets];
    Ticket el;
    if (priceInBasket == 0)
      tmpPayment[0] = listPrice;
    else
      tmpPayment[0] = priceInBasket;
    // Worked case: 1434 due with tickets (500, no cap), (100, cap 2), (1, no cap). 1434/500 gives
    // 2, leaving 434. 434/100 gives 4, capped to 2, leaving 234. 234/1 gives 234, so the result is
    // [0,2,2,234].
    for(int i=0;i<nTickets;++i) {
      el= (Ticket)(tickets.elementAt(i));
      // A zero value is skipped before the division, and its slot stays 0.
      if (el.value == 0) {
        tmpPayment[i + 1] = 0;
      } else if (el.usable) {
        fireTickets[i]= tmpPayment[0] / el.value;
        if (el.number > 0 && fireTickets[i] > el.number)
          fireTickets[i] = el.number;
        tmpPayment[i+1] = fireTickets[i];
        tmpPayment[0]-= fireTickets[i]*el.value;
      }
    }
    return tmpPayment;
  }

  /**
   * Treats price as hundredths: it pads to at least three digits, then puts '.' before the last
   * two. With "$", 5 becomes "$005" and then "$0.05", 42 becomes "$042" and then "$0.42", and 1234
   * becomes "$12.34".
   */
  public static final StringBuffer convertToText(int price) {
    StringBuffer tmp= new StringBuffer(settings.getCurrency());
    tmp.append(Integer.toString(price));
    if (price <= 9)
      tmp.insert(tmp.length()-1,"00");
    else if (price <= 99)
      tmp.insert(tmp.length()-2,"0");
    tmp.insert(tmp.length()-2,'.');
    return tmp;
  }

  /**
   * Called by load only when elements, tickets and categories are all empty. It goes through the
   * public mutators, so listeners are notified and each item is marked modified like user input.
   */
  private void addSampleData() {
    setCurrencySymbol("$");

    // Tickets are inserted at increasing positions, so each lands at the end, in the order compute
    // will try them.
    insertTicket(0,new Ticket("20 dollars",(short)2000,(byte)2,(byte)0));
    insertTicket(1,new Ticket("10 dollars",(short)1000,(byte)2,(byte)0));
    insertTicket(2,new Ticket("1  dollar",(short)100,(byte)10,(byte)0));
    insertTicket(3,new Ticket("25 cents",(short)25,(byte)8,(byte)0));
    insertTicket(4,new Ticket("10 cents",(short)10,(byte)4,(byte)0));
    insertTicket(5,new Ticket("1  cent",(short)1,(byte)10,(byte)0));

    // Each category is inserted at the end before its elements, so insertCategory finds no element
    // at or after its index to renumber.
    insertCategory(0,new Category("vegetables"));
    addElement(new Element("potato",(short)240,(byte)1,(byte)0));
    addElement(new Element("lettuce",(short)77,(byte)1,(byte)0));
    addElement(new Element("eggplant",(short)25,(byte)1,(byte)0));
    addElement(new Element("carrot",(short)44,(byte)1,(byte)0));
    addElement(new Element("capsicum",(short)11,(byte)1,(byte)0));
    addElement(new Element("tomato",(short)130,(byte)1,(byte)0));
    addElement(new Element("onion",(short)26,(byte)1,(byte)0));
    addElement(new Element("garlic",(short)50,(byte)1,(byte)0));
    addElement(new Element("mushroom",(short)227,(byte)1,(byte)0));
    insertCategory(1,new Category("fruit"));
    addElement(new Element("orange",(short)38,(byte)1,(byte)1));
    addElement(new Element("apricot",(short)138,(byte)1,(byte)1));
    addElement(new Element("apple",(short)245,(byte)1,(byte)1));
    addElement(new Element("melon",(short)245,(byte)1,(byte)1));
    addElement(new Element("pear",(short)250,(byte)1,(byte)1));
    addElement(new Element("kiwi",(short)104,(byte)1,(byte)1));
    addElement(new Element("banane",(short)70,(byte)1,(byte)1));
    addElement(new Element("lemon",(short)77,(byte)1,(byte)1));
    addElement(new Element("strawberry",(short)50,(byte)1,(byte)1));
    addElement(new Element("cherry",(short)50,(byte)1,(byte)1));
    insertCategory(2,new Category("baker"));
    addElement(new Element("bread",(short)55,(byte)1,(byte)2));
    addElement(new Element("garlic pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("onion pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("cinnamon pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("pepper pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("nutmeg pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("chili pepper pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("rosemary pwdr",(short)99,(byte)1,(byte)2));
    addElement(new Element("crackers",(short)129,(byte)1,(byte)2));
    addElement(new Element("croassant",(short)159,(byte)1,(byte)2));
    addElement(new Element("sandwich",(short)109,(byte)1,(byte)2));
    insertCategory(3,new Category("breakfast"));
    addElement(new Element("fruit tart",(short)100,(byte)1,(byte)3));
    addElement(new Element("cereal",(short)269,(byte)1,(byte)3));
    addElement(new Element("muslei",(short)249,(byte)1,(byte)3));
    addElement(new Element("cookies",(short)100,(byte)1,(byte)3));
    addElement(new Element("chocolate",(short)144,(byte)1,(byte)3));
    addElement(new Element("fruit juice",(short)199,(byte)1,(byte)3));
    addElement(new Element("cake",(short)299,(byte)1,(byte)3));
    insertCategory(4,new Category("refrigerator"));
    addElement(new Element("parmigiano",(short)464,(byte)1,(byte)4));
    addElement(new Element("mozzarella",(short)99,(byte)2,(byte)4));
    addElement(new Element("butter",(short)275,(byte)1,(byte)4));
    addElement(new Element("gnocchi",(short)123,(byte)2,(byte)4));
    addElement(new Element("tortellini",(short)187,(byte)2,(byte)4));
    addElement(new Element("yoghurt",(short)148,(byte)1,(byte)4));
    addElement(new Element("bacon",(short)278,(byte)1,(byte)4));
    addElement(new Element("turkey",(short)258,(byte)1,(byte)4));
    addElement(new Element("chese",(short)248,(byte)1,(byte)4));
    addElement(new Element("annealed",(short)149,(byte)1,(byte)4));
    addElement(new Element("sauce",(short)159,(byte)1,(byte)4));
    addElement(new Element("sausage",(short)159,(byte)1,(byte)4));
    insertCategory(5,new Category("salumi"));
    // Arguments follow the order restore uses: name, price, quantity, category; these three carry
    // price 0, so they add nothing to listPrice.
    addElement(new Element("ham",(short)0,(byte)1,(byte)5));
    addElement(new Element("speck",(short)0,(byte)1,(byte)5));
    addElement(new Element("bresaola",(short)0,(byte)1,(byte)5));
    addElement(new Element("bread",(short)900,(byte)1,(byte)5));
    insertCategory(6,new Category("lunch"));
    addElement(new Element("salmon",(short)328,(byte)1,(byte)6));
    addElement(new Element("rice",(short)119,(byte)1,(byte)6));
    addElement(new Element("pasta",(short)56,(byte)3,(byte)6));
    addElement(new Element("lasagne",(short)169,(byte)1,(byte)6));
    addElement(new Element("pesto genov",(short)169,(byte)2,(byte)6));
    addElement(new Element("tomato",(short)130,(byte)1,(byte)6));
    addElement(new Element("artichoke",(short)258,(byte)1,(byte)6));
    addElement(new Element("mushroom",(short)204,(byte)1,(byte)6));
    addElement(new Element("maize",(short)72,(byte)2,(byte)6));
    addElement(new Element("tuna",(short)437,(byte)2,(byte)6));
    addElement(new Element("meat",(short)200,(byte)1,(byte)6));
    addElement(new Element("olive",(short)154,(byte)1,(byte)6));
    addElement(new Element("vinegar",(short)65,(byte)1,(byte)6));
    addElement(new Element("flour",(short)27,(byte)1,(byte)6));
    addElement(new Element("breadcrumbs",(short)100,(byte)1,(byte)6));
    addElement(new Element("oil",(short)150,(byte)1,(byte)6));
    insertCategory(7,new Category("sweet"));
    addElement(new Element("coffee",(short)85,(byte)1,(byte)7));
    addElement(new Element("coconut flour",(short)97,(byte)2,(byte)7));
    addElement(new Element("salt",(short)70,(byte)1,(byte)7));
    addElement(new Element("sugar",(short)97,(byte)1,(byte)7));
    addElement(new Element("marmalade",(short)127,(byte)1,(byte)7));
    addElement(new Element("hot chocolate",(short)128,(byte)1,(byte)7));
    addElement(new Element("sweet cocoa",(short)90,(byte)1,(byte)7));
    addElement(new Element("nutella",(short)340,(byte)1,(byte)7));
    addElement(new Element("pudding",(short)79,(byte)1,(byte)7));
    insertCategory(8,new Category("personal scour"));
    addElement(new Element("sanitary towel",(short)309,(byte)1,(byte)8));
    addElement(new Element("toilet paper",(short)239,(byte)1,(byte)8));
    addElement(new Element("liquid soap",(short)199,(byte)1,(byte)8));
    addElement(new Element("shampoo",(short)257,(byte)1,(byte)8));
    addElement(new Element("tooth paste",(short)169,(byte)2,(byte)8));
    addElement(new Element("gloves",(short)87,(byte)1,(byte)8));
    addElement(new Element("cotton",(short)90,(byte)1,(byte)8));
    insertCategory(9,new Category("home scour"));
    addElement(new Element("sponge",(short)109,(byte)1,(byte)9));
    addElement(new Element("cothes soap",(short)271,(byte)1,(byte)9));
    addElement(new Element("dish soap",(short)134,(byte)1,(byte)9));
    addElement(new Element("bathroom soap",(short)159,(byte)1,(byte)9));
    addElement(new Element("floor soap",(short)115,(byte)1,(byte)9));
    addElement(new Element("alcool",(short)98,(byte)1,(byte)9));
    addElement(new Element("softening",(short)175,(byte)1,(byte)9));
    insertCategory(10,new Category("farm"));
    addElement(new Element("milk",(short)75,(byte)3,(byte)10));
    addElement(new Element("cream",(short)65,(byte)2,(byte)10));
    addElement(new Element("bechamel",(short)159,(byte)2,(byte)10));
    addElement(new Element("eggs",(short)65,(byte)1,(byte)10));
    insertCategory(11,new Category("picnic"));
    addElement(new Element("container",(short)284,(byte)1,(byte)11));
    addElement(new Element("napkin",(short)179,(byte)1,(byte)11));
    addElement(new Element("plstc fork",(short)59,(byte)1,(byte)11));
    addElement(new Element("plstc knife",(short)59,(byte)1,(byte)11));
    addElement(new Element("plstc dish",(short)59,(byte)1,(byte)11));
    addElement(new Element("pastic glass",(short)61,(byte)1,(byte)11));
    // The category bytes passed to the elements below must equal this insertion index, since the
    // category is found by position.
    insertCategory(12,new Category("dept freeze"));
    addElement(new Element("pizza",(short)449,(byte)1,(byte)12));
    addElement(new Element("fish",(short)509,(byte)1,(byte)12));
    addElement(new Element("hamburger",(short)299,(byte)1,(byte)12));
    addElement(new Element("fries",(short)162,(byte)1,(byte)12));
    addElement(new Element("capsicum",(short)389,(byte)1,(byte)12));
    addElement(new Element("asparagus",(short)729,(byte)1,(byte)12));
    addElement(new Element("plaice thread",(short)539,(byte)1,(byte)12));
    addElement(new Element("spinach",(short)240,(byte)1,(byte)12));
    addElement(new Element("pea",(short)229,(byte)1,(byte)12));
    insertCategory(13,new Category("drink"));
    addElement(new Element("wine",(short)89,(byte)1,(byte)13));
    // Price 18 with quantity 6 in category 13, the index given to "drink" just above.
    addElement(new Element("water",(short)18,(byte)6,(byte)13));
    addElement(new Element("coke",(short)170,(byte)1,(byte)13));
    addElement(new Element("tea",(short)309,(byte)1,(byte)13));
    addElement(new Element("beer",(short)102,(byte)1,(byte)13));
    addElement(new Element("bicarbonate",(short)206,(byte)1,(byte)13));

  }
};
