package androidx.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

// The default view-model creation extras that BaseFragment asks for: none.
public final class c { public static CreationExtras a(Fragment f) { return CreationExtras.Empty.INSTANCE; } }
