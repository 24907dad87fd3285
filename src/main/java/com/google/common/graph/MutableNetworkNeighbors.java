/*
 * Static helpers that get a node's predecessors or successors in a MutableNetwork by passing the
 * network to NetworkNeighbors' matching methods.
 */
package com.google.common.graph;

public final class MutableNetworkNeighbors<N, E> {
   public static Iterable predecessors(MutableNetwork network, Object node) {
      return NetworkNeighbors.predecessors(network, node);
   }

   public static Iterable successors(MutableNetwork network, Object node) {
      return NetworkNeighbors.successors(network, node);
   }
}
