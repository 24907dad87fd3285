/*
 * Static helpers that return a node's predecessors or successors by calling the given
 * MutableGraph's own methods.
 */
package com.google.common.graph;

public final class MutableGraphNeighbors<N> {
   public static Iterable predecessors(MutableGraph graph, Object node) {
      return graph.predecessors(node);
   }

   public static Iterable successors(MutableGraph graph, Object node) {
      return graph.successors(node);
   }
}
