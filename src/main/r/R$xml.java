/*
 * Holds resource IDs for the app's XML resource files, looked up by name.
 */
package com.melneza.nbplayer;

public final class R$xml {
    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;
    public static int network_security_config = 2132017156;
    public static int provider_paths = 2132017157;

    private R$xml() {
    }
}
