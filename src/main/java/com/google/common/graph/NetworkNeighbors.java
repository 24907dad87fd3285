/*
 * Static helpers that return a node's predecessors or successors by calling the given Network's
 * own methods directly.
 */
package com.google.common.graph;

public final class NetworkNeighbors<N, E> {
   public static Iterable predecessors(Network network, Object node) {
      return network.predecessors(node);
   }

   public static Iterable successors(Network network, Object node) {
      return network.successors(node);
   }
}
