/*
 * Declares an empty final class with no members.
 */
package com.daldeno.genericclasses.mediaplayer;

public final class d {}
