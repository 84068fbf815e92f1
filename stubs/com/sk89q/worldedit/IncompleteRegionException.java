// Stand-in for WorldEdit 6's IncompleteRegionException.
package com.sk89q.worldedit;

public class IncompleteRegionException extends Exception {
}
