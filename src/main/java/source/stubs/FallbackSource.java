package source.stubs;

import app.util.StringConverter;

/**
 * StringConverter implementation that declares no members itself.
 */
public class FallbackSource implements StringConverter {}
