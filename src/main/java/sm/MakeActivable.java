/*
 * Declares the one activation call that every screen implements, together with the byte action
 * codes passed as its third argument. The int and Object arguments change meaning with the action,
 * for example a gauge maximum, a category index or the calling screen.
 */
package sm;

public interface MakeActivable
{static final byte NOTHING=0;
 static final byte ADD=1;
 static final byte INSERT=2;
 static final byte EDIT=3;
 static final byte DELETE=4;
 static final byte CLEARALL=5;
 static final byte TOGGLE=6;
 static final byte SETBACK=7;
 static final byte DESTROYALL=8;
 static final byte REBUILDALL=9;
 static final byte STARTGAUGE=10;
 static final byte ENDGAUGE=11;
 static final byte STEPGAUGE=12;
 static final byte NEXTWINDOW=13;
 static final byte LASTWINDOW=14;
 static final byte PRINTNAME=15;
 static final byte DELETEALL=16;
 static final byte SETBACKANDWINDOW=17;
 static final byte UNREGISTER=18;
 static final byte PRESET=19;
 static final byte BACKUPGAUGE=20;
 static final byte RESTOREGAUGE=21;

 public void setActive(int pw,Object where,byte what);
}
