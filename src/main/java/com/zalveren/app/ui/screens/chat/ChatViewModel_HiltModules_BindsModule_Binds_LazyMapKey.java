/*
 * Holds ChatViewModel's fully qualified class name, the string key of BindsModule's lazy map
 * entry.
 */
package com.zalveren.app.ui.screens.chat;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.app.ui.screens.chat.ChatViewModel";

  static ChatViewModel keepFieldType;
}
