package com.google.common.graph;

// The neighbour lookups that MutableGraphNeighbors hands to the graph.
public final class b { public static Iterable a(MutableGraph g, Object n) { return g.predecessors(n); } public static Iterable b(MutableGraph g, Object n) { return g.successors(n); } }
