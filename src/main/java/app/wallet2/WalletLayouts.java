/*
 * Holds the integer layout resource IDs for wallet screens, bottom sheets, list items and input
 * views. Most fields are blank finals assigned in the static block. Two are constants with
 * initializers.
 */
package app.wallet2;

public abstract class WalletLayouts {
  /**
   * Blank final: it must be assigned once in the static block, is read at run time, and cannot be
   * a switch case label or annotation value.
   */
  public static final int bottom_sheet_address_actions;

  public static final int bottom_sheet_choose_token;

  public static final int bottom_sheet_exchange_soon;

  public static final int bottom_sheet_nft_actions;

  public static final int fragment_choose_nft;

  public static final int fragment_rewards;

  public static final int fragment_scanner;

  public static final int fragment_send;

  public static final int fragment_send_nft;

  public static final int fragment_send_success;

  public static final int fragment_token_list;

  public static final int fragment_wallet_main;

  public static final int item_earning;

  public static final int item_earning_title;

  public static final int item_empty;

  public static final int item_stats;

  public static final int item_token;

  // aapt resource value: 2131493073
  public static final int layout_barcode_scanner = 2131493073;

  // aapt resource value: 2131493092
  public static final int layout_wallet_main_header = 2131493092;

  /**
   * Still a blank final, even though it follows the initialized constants, so it needs its own
   * assignment in the static block.
   */
  public static final int view_address_input_layout;

  public static final int view_amount_input_layout;

  public static final int view_coub_progress;

  static {
    bottom_sheet_address_actions = 2131492918;

    bottom_sheet_choose_token = 2131492928;

    bottom_sheet_exchange_soon = 2131492934;

    bottom_sheet_nft_actions = 2131492938;

    fragment_choose_nft = 2131493008;

    fragment_rewards = 2131493027;

    fragment_scanner = 2131493028;

    fragment_send = 2131493030;

    fragment_send_nft = 2131493031;

    fragment_send_success = 2131493032;

    fragment_token_list = 2131493036;

    fragment_wallet_main = 2131493044;

    item_earning = 2131493056;

    item_earning_title = 2131493057;

    item_empty = 2131493059;

    item_stats = 2131493068;

    item_token = 2131493071;

    view_address_input_layout = 2131493209;

    view_amount_input_layout = 2131493210;

    view_coub_progress = 2131493215;
  }
}
