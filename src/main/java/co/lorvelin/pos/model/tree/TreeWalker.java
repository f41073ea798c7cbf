package co.lorvelin.pos.model.tree;

import java.util.Iterator;

/**
 * Visits all elements of a graph model (a tree in fact) and calls the {@link Visitor#visit(VisitedElement)} of each element.
 * 
 */
public class TreeWalker {

	/**
	 * When false, the root is skipped in every walk order, but its children and their subtrees are
	 * still visited.
	 */
	private VisitedElement root;
	private boolean visitRoot;
	private int travelDepth;

	public TreeWalker(final VisitedElement root) {
		this(root, true);
	}


	public TreeWalker(final VisitedElement root, final boolean visitRoot) {
		// Starts at -1 so that the first increment in walk puts the root at depth 0 and its direct
		// children at depth 1.
		this.travelDepth = -1;
		this.root = root;
		this.visitRoot = visitRoot;
	}

	/**
	 * Simply visits all children of this root.
	 * 
	 * @throws Exception
	 */
	public void visitThisAndAllChildren(final Visitor visitor)
			throws Exception {
		walk(false, this.root, visitor);
	}

	/**
	 * Visits children first and finally calls the new parent.
	 * 
	 * @param visitor
	 * @throws Exception
	 */
	public void visitThisAndAllChildrenLeafFirst(final Visitor visitor)
			throws Exception {
		walk(true, this.root, visitor);
	}

	/**
	 * Visits this element first, and then continues with all children at the
	 * same level. This could be different from
	 * {@link TreeWalker#visitThisAndAllChildren(Visitor)} where it traverses
	 * the full tree starting from one element until the leafs until returning
	 * to his root.
	 * 
	 * @param visitor
	 * @throws Exception
	 */
	public void visitThisAndAllChildrenBroadFirst(final Visitor visitor)
			throws Exception {
		walkBroadFirst(this.root, visitor);
	}

	private void walk(final boolean leafFirst, final VisitedElement root,
			final Visitor visitor) throws Exception {
		// A stop request is checked before each element and after each child subtree, so it ends
		// the whole walk at once.
		if (visitor.stopWalk()) {
			return;
		}
		this.travelDepth++;
		// Pre-order: the parent is accepted before any child.
		if (!leafFirst && (this.visitRoot || root != this.root)) {
			root.accept(visitor);
		}
		for (final VisitedElement child : root.getChildrenToVisit()) {
			walk(leafFirst, child, visitor);
			if (visitor.stopWalk()) {
				this.travelDepth--;
				return;
			}
		}
		// Post-order: the parent is accepted only after all its children.
		if (leafFirst && (this.visitRoot || root != this.root)) {
			root.accept(visitor);
		}
		this.travelDepth--;
	}

	/**
	 * Accepts all direct children of a node, then recurses into each child in turn. Grandchildren
	 * under the first child come before those under the second, so the order is not strictly level
	 * by level. This walk never changes travelDepth.
	 */
	private void walkBroadFirst(final VisitedElement rootElement,
			final Visitor visitor) throws Exception {
		if (visitor.stopWalk()) {
			return;
		}
		// visit root element
		if (this.visitRoot && rootElement == this.root) {
			rootElement.accept(visitor);
		}
		// Returning false prunes this node's children and everything below them; only this walk
		// consults visitChildren.
		if (!visitor.visitChildren(rootElement)) {
			return;
		}
		// visit all children
		for (final VisitedElement child : rootElement.getChildrenToVisit()) {
			if (visitor.stopWalk()) {
				return;
			}
			child.accept(visitor);

		}
		// go through childrens children
		for (final VisitedElement child : rootElement.getChildrenToVisit()) {
			if (visitor.stopWalk()) {
				return;
			}
			walkBroadFirst(child, visitor);
		}

	}

	/**
	 * During a depth-first walk this is the depth of the current element, with the root at 0.
	 */
	public int getTravelDepth() {
		return this.travelDepth;
	}

}
