#!/usr/bin/env bash
# Stand-in for the shop PC's printers: a local CUPS server (Debian packages cups, printer-driver-cups-pdf and
# cups-bsd; Java prints through libcups and spools through /usr/bin/lpr). With no systemd it starts cupsd by
# hand, then sets up two queues:
#   PDF      the default printer, cups-pdf: the label printer (back office Manage > Label print). Each job
#            is written as a PDF to ~/PDF of the user who printed (pdftoppm turns it into PNGs).
#   RECEIPT  a raw queue into the ESC/POS receipt printer stand-in on 127.0.0.2:9100 (PrinterStub): set the
#            receipt printer's type to "Windows printer" and its name to RECEIPT.
# Runs as root (lpadmin); stubs/start.sh calls it when cupsd is installed.
set -euo pipefail
if ! (exec 3<>/dev/tcp/127.0.0.1/631) 2>/dev/null; then
    cupsd
    for _ in $(seq 30); do (exec 3<>/dev/tcp/127.0.0.1/631) 2>/dev/null && break; sleep 1; done
fi
# lpadmin warns that drivers and raw queues are deprecated; CUPS 2.4 still runs both
lpadmin -p PDF -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd -E 2> /dev/null
lpadmin -d PDF
lpadmin -p RECEIPT -v socket://127.0.0.2:9100 -m raw -E 2> /dev/null
echo "label printer        CUPS queue PDF (default), PDFs in ~/PDF"
echo "system printer       CUPS queue RECEIPT -> 127.0.0.2:9100"
