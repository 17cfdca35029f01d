/*
 * Groups widgets into a chain that begins at one widget, and measures how much space that first
 * widget needs along one orientation. computeOffset returns a nonzero size only for a GuidelineRun
 * of the same orientation or a barrier of the matching type. It checks whether the widget's two
 * anchors attach to the parent's start and end anchors, then walks anchor dependencies through
 * maxOffset and minOffset. Those two recurse over the anchor graph, adding margins and widget
 * sizes, and stop at anchors owned by a RootWidget.
 */
package unnamed;

import java.util.ArrayList;

public class ConstraintChain {
   public static final int BASELINE = 2;
   public static final int END = 1;
   public static final int START = 0;
   /**
    * Shared by all chains and incremented by each constructor, so serial numbers follow creation
    * order starting at 0.
    */
   public static int index = 0;
   public int mode = 0;
   public boolean resolved;
   public int serial;
   public Widget widget;
   public Widget lastWidget;
   /**
    * Holds only widgets passed to addWidget; the first widget given to the constructor is kept in
    * widget but is not added here.
    */
   public ArrayList<Widget> widgets;
   public int type;

   public ConstraintChain(Widget widget, int type) {
      this.resolved = false;
      this.widget = null;
      this.lastWidget = null;
      this.widgets = new ArrayList<Widget>();
      this.serial = index++;
      this.widget = widget;
      this.lastWidget = widget;
      this.type = type;
   }

   public void addWidget(Widget widget) {
      this.widgets.add(widget);
      // lastWidget moves to each newly added widget; before any add it is the constructor's
      // widget.
      this.lastWidget = widget;
   }

   public long computeOffset(ContainerLayout parent, int orientation) {
      Widget widget = this.widget;
      // Any other widget type, or a guideline of the other orientation, yields 0 before the
      // parent's anchors are read.
      if (widget instanceof GuidelineRun) {
         GuidelineRun guideline = (GuidelineRun)widget;
         if (guideline.orientation != orientation) {
            return 0L;
         }
      } else {
         if (orientation == 0) {
            if (!(widget instanceof VerticalBarrier)) {
               return 0L;
            }
         } else if (!(widget instanceof HorizontalBarrier)) {
            return 0L;
         }
      }

      Anchor start;
      Anchor end;
      if (orientation == 0) {
         start = parent.horizontalDimension.start;
         end = parent.horizontalDimension.end;
      } else {
         start = parent.verticalDimension.start;
         end = parent.verticalDimension.end;
      }

      // A side counts as chained when its anchor lists the parent's matching anchor among its
      // targets; the branches below cover both sides, either side alone, or neither.
      boolean leftChain = this.widget.horizontalAnchor.targets.contains(start);
      boolean rightChain = this.widget.verticalAnchor.targets.contains(end);
      long size = this.widget.getSize();
      long dimension;
      if (leftChain && rightChain) {
         long left = maxOffset(this.widget.horizontalAnchor, 0L);
         long right = minOffset(this.widget.verticalAnchor, 0L);
         long leftOffset = left - size;
         if (leftOffset >= (long)(-this.widget.verticalAnchor.margin)) {
            leftOffset += (long)this.widget.verticalAnchor.margin;
         }

         long rightOffset = -right - size - (long)this.widget.horizontalAnchor.margin;
         if (rightOffset >= (long)this.widget.horizontalAnchor.margin) {
            rightOffset -= (long)this.widget.horizontalAnchor.margin;
         }

         float bias = this.widget.bias.getBias(orientation);
         // Scales the two offsets by the bias and splits their total back by the bias ratio. For
         // example, bias 0.5 with leftOffset 10 and rightOffset 20 gives total 20/0.5 + 10/0.5 =
         // 60, then 30 on each side after the +0.5 rounding. A bias of 0 or below makes the total
         // 0.
         long total = bias > 0.0F ? (long)((float)rightOffset / bias + (float)leftOffset / (1.0F - bias)) : 0L;
         leftOffset = (long)((float)total * bias + 0.5F);
         rightOffset = (long)((float)total * (1.0F - bias) + 0.5F);
         dimension = (long)this.widget.horizontalAnchor.margin + (size + leftOffset) + rightOffset;
         dimension -= (long)this.widget.verticalAnchor.margin;
      } else if (leftChain) {
         // The result is at least margin plus size; with margin 8 and size 40 it is 48 unless the
         // dependency walk reaches further.
         dimension = Math.max(maxOffset(this.widget.horizontalAnchor, (long)this.widget.horizontalAnchor.margin), (long)this.widget.horizontalAnchor.margin + size);
      } else if (rightChain) {
         dimension = Math.max(-minOffset(this.widget.verticalAnchor, (long)this.widget.verticalAnchor.margin), (long)(-this.widget.verticalAnchor.margin) + size);
      } else {
         dimension = this.widget.getSize() + (long)this.widget.horizontalAnchor.margin;
         dimension -= (long)this.widget.verticalAnchor.margin;
      }

      return dimension;
   }

   /**
    * Walks backward from an anchor. Each anchor dependency owned by another widget is followed
    * with its margin added to startOffset, and the smallest offset found is kept. Recursion ends
    * at an anchor owned by a RootWidget or at one with no such dependencies.
    */
   public final long minOffset(Anchor anchor, long startOffset) {
      Widget owner = anchor.owner;
      if (owner instanceof RootWidget) {
         return startOffset;
      } else {
         int count = anchor.dependencies.size();
         long offset = startOffset;

         for(int i = 0; i < count; ++i) {
            Dependency dependency = anchor.dependencies.get(i);
            if (dependency instanceof Anchor) {
               Anchor anchor1 = (Anchor)dependency;
               if (anchor1.owner != owner) {
                  offset = Math.min(offset, this.minOffset(anchor1, anchor1.margin + startOffset));
               }
            }
         }

         // Arriving at a widget through its verticalAnchor continues through the same widget's
         // horizontalAnchor, one size earlier. The result is also bounded by that step minus the
         // horizontal margin, so it is at most startOffset minus the size.
         if (anchor == owner.verticalAnchor) {
            long horizontalSize = owner.getSize();
            offset = Math.min(offset, this.minOffset(owner.horizontalAnchor, startOffset - horizontalSize));
            offset = Math.min(offset, startOffset - horizontalSize - (long)owner.horizontalAnchor.margin);
         }

         return offset;
      }
   }

   /**
    * Mirror of minOffset that keeps the largest offset; crossing a widget goes from
    * horizontalAnchor to verticalAnchor and adds the widget's size. For example, startOffset 0 and
    * size 30 give at least 30, since each call returns no less than its own startOffset.
    */
   public final long maxOffset(Anchor anchor, long startOffset) {
      Widget owner = anchor.owner;
      if (owner instanceof RootWidget) {
         return startOffset;
      } else {
         int count = anchor.dependencies.size();
         long offset = startOffset;

         for(int i = 0; i < count; ++i) {
            Dependency dependency = anchor.dependencies.get(i);
            if (dependency instanceof Anchor) {
               Anchor anchor1 = (Anchor)dependency;
               if (anchor1.owner != owner) {
                  offset = Math.max(offset, this.maxOffset(anchor1, anchor1.margin + startOffset));
               }
            }
         }

         if (anchor == owner.horizontalAnchor) {
            long horizontalSize = owner.getSize();
            offset = Math.max(offset, this.maxOffset(owner.verticalAnchor, startOffset + horizontalSize));
            offset = Math.max(offset, startOffset + horizontalSize - (long)owner.verticalAnchor.margin);
         }

         return offset;
      }
   }
}
