package com.wm.g11n.ui;

import com.wm.g11n.util.RangedNormalizer;

import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * TITLE: NormalizedContent<br>
 * DESC:  AbstractDocument Content class that calls the RangedNormalizer at updates<br>
 */
public class NormalizedContent implements AbstractDocument.Content {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - P R I V A T E   M E M B E R S -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private RangedNormalizer normalizer = new RangedNormalizer();
    /**
     * The single "\n" matches the one leaf, offsets 0 to 1, that
     * NormalizedDocument.createDefaultRoot builds, so the content and the line elements start in
     * step.
     */
    private StringBuffer     backingStore = new StringBuffer("\n");//initial size has to be 1
    private Vector<Marker>   positions = new Vector<Marker>();//list of outstanding marks
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - P U B L I C   M / M  -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public void setNormalizer(RangedNormalizer nrml) {
        normalizer = nrml;
    }
    
    public void getChars(int where, int len, Segment txt) throws BadLocationException {
        if (where > length())
            throw new BadLocationException("", where);
        if (where + len > length())
            throw new BadLocationException("", where + len);
        
        // Copies the whole buffer on every call, so cost grows with document size, and the Segment
        // keeps showing the text as it was at this call even after later edits.
        txt.array  = backingStore.toString().toCharArray();
        txt.offset = where;
        txt.count  = len;
    }

    /**
     * Each position is tracked by a Marker kept in positions, which is shifted on every edit; the
     * StickyPosition only reads the marker's offset.
     */
    public Position createPosition(int offset) throws BadLocationException {
        if (offset < 0 || offset > length())
            throw new BadLocationException("", offset);
        Marker m = new Marker(offset);
        positions.add(m);
        return new StickyPosition(m);
    }

    public String getString(int where, int len) throws BadLocationException {
        if (where > length() || where + len > length())
            throw new BadLocationException("", where);
        if (where < 0 || len < 0)
            throw new BadLocationException("", where);
        return backingStore.substring(where, where + len);
    }

    public int length() {
        return backingStore.length();
    }
    
    
    /**
     * After the deletion the whole content is run through the normalizer, so an edit can change
     * text outside the removed range.
     */
    public UndoableEdit remove(int where, int nItems) throws BadLocationException {
        if (where < 0 || where > length())
            throw new BadLocationException("", where);
        if (where + nItems > length())
            throw new BadLocationException("", where + nItems);

        boolean cannotUndo = false;
        // Captured before the delete so the edit can re-insert exactly this text on undo and
        // remove the same length on redo.
        String s = backingStore.substring(where, where + nItems);
        backingStore.delete(where, where + nItems);

        //defer to the normalizer
        String c = backingStore.toString();
        String n = normalizer.normalize(c);
        if (n.equals(c)) {//no normalization, just adjust position markers
            updateMarkers(where, 0 - nItems);
        }
        else {//normalized
            // Normalization changed the text, so re-inserting s would not restore the old buffer;
            // that is why the edit is marked not undoable.
            this.backingStore = new StringBuffer(n);
            //have to undo out new string, so not the same as deletion to undo
            cannotUndo = true;
            //determine how many chars were actually deleted
            int actualDeletions = nItems - (n.length()- c.length());
            updateMarkers(where, 0 - actualDeletions);
        }

        return new NormalizingRemoveEdit(where, s, cannotUndo);
    }


    /**
     * Same normalize-after-edit scheme as remove; the returned edit carries the length actually
     * added so the document event can match the buffer.
     */
    public UndoableEdit insertString(int where, String str) throws BadLocationException {
        if (where > length() || where < 0)
            throw new BadLocationException("", where);

        backingStore.insert(where, str);
        boolean cannotUndo = false;
        int len = str.length();

        //defer to the normalizer
        String c = backingStore.toString();
        String n = normalizer.normalize(c);
        if (n.equals(c)) {//no normalization, just adjust position markers
            // Only markers strictly right of where move, so a position exactly at the insertion
            // point stays before the new text.
            updateMarkers(where, len);
        }
        else {//normalized
            cannotUndo = true;
            this.backingStore = new StringBuffer(n);
            //determine how many chars were actually added
            len += n.length() - c.length();
            updateMarkers(where, len);
        }
        
        return new NormalizingInsertEdit(where, str, cannotUndo, len);
    }
    
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - P R I V A T E   M / M  -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    //updates all markers for which update is needed
    private void updateMarkers(int where, int len) {
        // Rebuilds the list from a snapshot and drops markers whose positions were collected; this
        // is the only place they leave the list.
        Marker[] m = new Marker[positions.size()];
        this.positions.copyInto(m);
        this.positions = new Vector<Marker>();
        for (int i = 0; i < m.length; i++) {
            if (m[i].isDeleted())
                continue;
            // A marker inside a removed range moves to where the range began.
            if (m[i].needsUpdate(where))
                m[i].update(len < 0 ? Math.max(len, where - m[i].getOffset()) : len);
            positions.add(m[i]);
        }
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - I N N E R   C L A S S E S  -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    final class StickyPosition implements Position {
        Marker mark;//the offset tracker
        
        StickyPosition(Marker m) { mark = m; }
        
        public final int getOffset() { return mark.getOffset(); }
        /**
         * Runs when the Position is garbage-collected; the marker stays in the list until the next
         * updateMarkers call skips it.
         */
        protected void finalize() throws Throwable {
            mark.setDeleted();
        }
        
        public String toString() {
            return Integer.toString(getOffset());
        }
    } // - class StickyPosition - //
    

    /**
     * A class representing a position in the document whose tracking 
     * depends on available normalizing changes taking place and a 
     * normalizing edit occuring to the left.
     *
     */
    class Marker {
        int     offset  = 0;
        boolean deleted = false;
        
        public Marker(int off) { offset = off; }
        
        //says if the position needs to be updated for the given offset
        public boolean needsUpdate(int fromWhere) {
            // Strictly greater, so a marker sitting at the edit point is never shifted.
            if (fromWhere < offset)
                return true;
            return false;
        }
        
        //updates the position according to the added or subtracted offset
        public void update(int off) {
            // Clamps at 0, so a marker inside a deleted range that reaches the document start
            // lands at 0 instead of going negative.
            if ((off + offset) < 0)
                offset = 0;
            else
                offset += off;
        }
        
        public void setDeleted() { deleted = true; }
        public boolean isDeleted() { return deleted; }
        public int getOffset() { return offset; }
    } // - class Marker - //
    
    
    class NormalizingRemoveEdit extends AbstractUndoableEdit {
        private int offset, length;
        private String string;
        private boolean cannotUndo;
        
        protected NormalizingRemoveEdit(int where, String removed, boolean cantUndo) {
            offset      = where;
            string      = removed;
            length      = removed.length();
            cannotUndo  = cantUndo;
        }
        
        public void undo() throws CannotUndoException {
            // Set when the removal triggered normalization; undo and redo are both refused for
            // such edits.
            if (cannotUndo)
                throw new CannotUndoException();//canonical normalization is doing its thing
            try {
                // Goes through insertString, so the re-inserted text is normalized and markers are
                // shifted like a fresh insertion.
                insertString(offset, string);
            }
            catch (BadLocationException bl) {
                CannotUndoException cu = new CannotUndoException();
                cu.fillInStackTrace();
                throw cu;
            }
        }
        
        public void redo() throws CannotRedoException {
            if (cannotUndo)
                throw new CannotRedoException();//canonical normalization is doing its thing
            try {
                remove(offset, length);
            }
            catch (BadLocationException bl) {
                CannotRedoException cr = new CannotRedoException();
                cr.fillInStackTrace();
                throw cr;
            }
        }
    } // - class NormalizingRemoveEdit - //
  
    
    public class NormalizingInsertEdit extends AbstractUndoableEdit {
        private boolean canUndo = false;
        public int offset, length, actualLength;
        private String string;
        
        protected NormalizingInsertEdit(int where, String added, boolean unable, int actual) {
            // canUndo is true only when normalization left the text alone, so length and
            // actualLength are then equal and removing length chars undoes the insertion exactly.
            canUndo = !unable;
            offset = where;
            string = added;
            length = string.length();
            actualLength = actual;
        }
        
        public void undo() throws CannotUndoException {
            if (canUndo) {
                try {
                    remove(offset, length);
                }
                catch (BadLocationException bl) {
                    CannotUndoException cu = new CannotUndoException();
                    cu.fillInStackTrace();
                    throw cu;
                }
            }
            else {
                throw new CannotUndoException();
            }
        }
        
        /**
         * Number of chars the insertion really added after normalization; can be smaller or larger
         * than the inserted string.
         */
        public int getActualLength() { return actualLength; }
        
        public void redo() throws CannotRedoException {
            if (canUndo) {
                try {
                    insertString(offset, string);
                }
                catch (BadLocationException bl) {
                    CannotRedoException cr = new CannotRedoException();
                    cr.fillInStackTrace();
                    throw cr;
                }
            }
            else {
                throw new CannotRedoException();
            }
        }
    } // - class NormalizingInsertEdit - //
}
