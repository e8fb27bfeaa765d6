/*
 * Empty Fragment subclass that ChatFragment extends, adding no behaviour of its own.
 */
package app.chat;

import androidx.fragment.app.Fragment;

public class BaseChatFragment extends Fragment {
}
