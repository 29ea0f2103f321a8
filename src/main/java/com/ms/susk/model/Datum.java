/*
 * Holds one integer, Column1, as a public field with get and set accessors.
 */
package com.ms.susk.model;

public class Datum {

public int Column1;

public int getColumn1() {
return Column1;
}

public void setColumn1(int column1) {
Column1 = column1;
}

}
