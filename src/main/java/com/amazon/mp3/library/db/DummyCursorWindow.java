/*
 * A CursorWindow that stores no data and only tracks a row count and a start position. Row
 * allocation adjusts the count, and reads return fixed values: 0, an empty string or an empty byte
 * array. Every put and setNumColumns report success without storing anything, and reference
 * counting and close do nothing.
 */
package com.amazon.mp3.library.db;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWindow;
import android.os.Parcel;

public class DummyCursorWindow extends CursorWindow {

    int mStartPos;
    int mRowCount = 0;

    public DummyCursorWindow(int numRows) {
        // Uses CursorWindow's boolean constructor, the local-window form, and keeps the requested
        // row count in mRowCount.
        super(true);
        mRowCount = numRows;
    }

    @Override
    public void setStartPosition(int pos) {
        mStartPos = pos;
    }

    public void setNumRows(int numRows) {
        mRowCount = numRows;
    }

    @Override
    public void acquireReference() {

    }

    /**
     * Each allocation adds one to the count and freeLastRow takes one away. clear resets the count
     * to zero and setNumRows sets it directly, so getNumRows reports whatever these calls left.
     */
    @Override
    public boolean allocRow() {
        mRowCount++;
        return true;
    }

    @Override
    public void clear() {
        mRowCount = 0;
    }

    @Override
    public void close() {

    }

    @Override
    public void copyStringToBuffer(int row, int column, CharArrayBuffer buffer) {

    }

    @Override
    public void freeLastRow() {
        mRowCount--;
    }

    @Override
    public byte[] getBlob(int row, int column) {
        return new byte[0];
    }

    @Override
    public double getDouble(int row, int column) {
        return 0;
    }

    @Override
    public float getFloat(int row, int column) {
        return 0;
    }

    @Override
    public int getInt(int row, int column) {
        return 0;
    }

    @Override
    public long getLong(int row, int column) {
        return 0;
    }

    @Override
    public int getNumRows() {
        return mRowCount;
    }

    @Override
    public short getShort(int row, int column) {
        return 0;
    }

    @Override
    public int getStartPosition() {
        return mStartPos;
    }

    /**
     * Every cell reads as an empty string whatever row or column is asked, and getType always
     * reports a string field.
     */
    @Override
    public String getString(int row, int column) {
        return "";
    }

    @Override
    public int getType(int row, int column) {
        return Cursor.FIELD_TYPE_STRING;
    }

    @Override
    public boolean isBlob(int row, int column) {
        return true;
    }

    @Override
    public boolean isFloat(int row, int column) {
        return true;
    }

    @Override
    public boolean isLong(int row, int column) {
        return true;
    }

    /**
     * All type checks, isNull included, return true for every cell.
     */
    @Override
    public boolean isNull(int row, int column) {
        return true;
    }

    @Override
    public boolean isString(int row, int column) {
        return true;
    }

    @Override
    protected void onAllReferencesReleased() {

    }

    @Override
    protected void onAllReferencesReleasedFromContainer() {

    }

    @Override
    public boolean putBlob(byte[] value, int row, int column) {
        return true;
    }

    @Override
    public boolean putDouble(double value, int row, int column) {
        return true;
    }

    @Override
    public boolean putLong(long value, int row, int column) {
        return true;
    }

    @Override
    public boolean putNull(int row, int column) {
        return true;
    }

    @Override
    public boolean putString(String value, int row, int column) {
        return true;
    }

    /**
     * The reference methods are empty, so acquire and release calls change no count, never reach
     * onAllReferencesReleased and free nothing.
     */
    @Override
    public void releaseReference() {

    }

    @Override
    public void releaseReferenceFromContainer() {

    }

    @Override
    public boolean setNumColumns(int columnNum) {
        return true;
    }

    /**
     * The window cannot be written to a Parcel; this call always throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException();
    }
}
