package juicer;

public interface ItemView {

    Config getConfig();

    final class Config {
        public boolean clickable;
        public boolean longClickable;
        /** the name of the public field it shows */
        public String field;
    }
}
