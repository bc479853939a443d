// Stand-in for the host: Minecraft's AbstractBlock: every block state is a solid full cube that suffocates.
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) { this.block = block; }

        /**
         * Always full cube; Minecraft's varies by block.
         */
        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) { return class_259.method_1077(); }
        public boolean method_26228(class_1922 world, class_2338 pos) { return true; }
        public boolean method_27852(class_2248 block) { return this.block == block; }
    }
}
